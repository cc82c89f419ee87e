/*
 * Returns the eight key names an auction request carries, in a fixed order that ends with the
 * metadata key.
 */
package app.auction

/**
 * The global data keys that an auction request carries; "md" is the metadata.
 */
class AuctionKeys {

    fun getKeys(): List<String> = listOf(
            "appKey",
            "sessionId",
            "userId",
            "deviceOS",
            "osVersion",
            "deviceModel",
            "connectionType",
            "md"
    )
}
