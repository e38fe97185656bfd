package com.youth.media.baiQingTeng

import com.youth.mob.TestPlatform

/** Test platform created by YouthMobMedia under the BQT class name. */
class BQTPlatform : TestPlatform("BQT")
