/*
 * Checks AuctionData's result against values placed in c.store, first on its own and then with an
 * instance of a whose values take priority for the same key.
 */
package app.auction;

import static org.junit.Assert.*;

import com.ironsource.environment.globaldata.a.a;
import com.ironsource.environment.globaldata.c;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

public class AuctionDataTest {

    @Before
    public void emptyStore() {
        c.store.clear();
    }

    @Test
    public void readsTheRequestedKeysAndReplacesTheProcessedMetadata() throws Exception {
        c.store.put("sessionId", "s-1");
        c.store.put("deviceOS", "android");
        c.store.put("notRequested", "x");
        // A key outside the requested list is added to show that it gets dropped. The md entry
        // checks that its key comes back lowercased.
        c.store.put("md", new JSONObject().put("Is_Child_Directed", "false"));

        JSONObject shared = new AuctionData(null).getAuctionData();
        assertEquals("s-1", shared.get("sessionId"));
        assertFalse(shared.has("notRequested"));
        assertEquals("false", shared.getJSONObject("md").get("is_child_directed"));

        a unit = new a("rewarded");
        unit.values.put("sessionId", "s-2");
        JSONObject forUnit = new AuctionData(unit).getAuctionData();
        assertEquals("s-2", forUnit.get("sessionId"));
        assertEquals("android", forUnit.get("deviceOS"));
    }

    @Test
    public void metadataStaysAsItWasWhenProcessingGivesNull() throws Exception {
        JSONObject empty = new JSONObject();
        c.store.put("md", empty);
        // assertSame proves the very same object is kept, not an equal copy.
        assertSame(empty, new AuctionData(null).getAuctionData().get("md"));
    }
}
