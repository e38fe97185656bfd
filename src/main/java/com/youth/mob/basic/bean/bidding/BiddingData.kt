/*
 * Carries bidding outcomes to media objects; YLH loss notices read only successPrice and
 * successPlatform, and the success data has no fields.
 */
package com.youth.mob.basic.bean.bidding

enum class BiddingFailedType { LossToOtherPartner }

enum class BiddingFailedReason { FloorPrice }

class BiddingFailedData(
    val type: BiddingFailedType,
    val reason: BiddingFailedReason,
    val successPrice: Int,
    val successPlatform: String
)

class BiddingSuccessData
