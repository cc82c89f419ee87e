package app.auction

import com.ironsource.environment.globaldata.a.a
import com.ironsource.environment.globaldata.c
import com.ironsource.environment.globaldata.d
import org.json.JSONObject

class AuctionData(private val adUnit: a?) {

    /**
     * A new ArrayList copy of the keys is made for each instance.
     */
    private val auctionKeys = ArrayList(AuctionKeys().getKeys())
    private val globalDataReader = c()

    fun getAuctionData(): JSONObject {
            // Read the data for the ad unit, falling back to the plain key list
            val tokenData = adUnit?.let {
                    globalDataReader.a(auctionKeys, it)
            } ?: run {
                    globalDataReader.a(auctionKeys)
            }

            // The same JSONObject that was read is modified and returned.
            return processMetadata(tokenData)
    }

    private fun processMetadata(tokenData: JSONObject): JSONObject {
            // Process metadata and put it back into tokenData
            val mdObject = d.b(tokenData.optJSONObject("md"))
            // When the processed value is null, the "md" entry read from tokenData stays
            // unchanged.
            if (mdObject != null) {
                    tokenData.put("md", mdObject)
            }

            return tokenData
    }

}
