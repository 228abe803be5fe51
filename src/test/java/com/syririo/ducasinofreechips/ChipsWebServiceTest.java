/*
 * Calls ChipsWebService directly against the test server to check per-device claims and refusal
 * messages.
 */
package com.syririo.ducasinofreechips;

import static org.junit.Assert.assertEquals;

import com.syririo.ducasinofreechips.webservice.ChipsWebService;

import org.junit.Test;

public class ChipsWebServiceTest extends AppTest {

    @Test
    public void aClaimIsSeenByTheSameDeviceOnly() throws Exception {
        // Chip id 4 is the fourth in the list, index 3; index 2, and the same chip for another
        // device, stay unclaimed.
        answer(true, callback -> new ChipsWebService().claimChip(callback, 4, "device-a"));

        assertEquals(1, fetchChips("device-a").getData().get(3).getClaimed());
        assertEquals(0, fetchChips("device-a").getData().get(2).getClaimed());
        assertEquals(0, fetchChips("device-b").getData().get(3).getClaimed());
    }

    @Test
    public void refusedClaimsFailWithTheServersMessage() throws Exception {
        // Each failure text is the "message" field of the server's error body.
        assertEquals("no chip 99", answer(false, callback -> new ChipsWebService().claimChip(callback, 99, "device-a")));
        assertEquals("android_id is missing", answer(false, callback -> new ChipsWebService().claimChip(callback, 1, "")));
    }
}
