package com.youth.media.kuaiShou

import com.youth.mob.TestPlatform

/** Test platform created by YouthMobMedia under the KS class name. */
class KSPlatform : TestPlatform("KS")
