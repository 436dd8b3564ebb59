/*
 * Checks the response-envelope parsing. A JSON object whose named status field is zero has its
 * data field converted to the requested type. A non-zero status becomes a ServerException, and
 * text that is not JSON becomes a TransformException.
 */
package com.evmeto.sdk.net.converter;

import com.evmeto.sdk.net.exceptions.ServerException;
import com.evmeto.sdk.net.exceptions.TransformException;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

public class FastJsonConverterFactoryTest {

    /**
     * Minimal target type with one public field, which the converter fills from the data object.
     */
    public static class Room {
        public String room_id;
    }

    @Test
    public void envelopeGivesDataOrServerError() {
        Room r = (Room) FastJsonConverterFactory.parse("{\"error\":0,\"data\":{\"room_id\":\"7\"}}", "error", Room.class);
        assertEquals("7", r.room_id);
        // The status key is passed in, so one parser serves envelopes keyed by error or by code; a
        // string data value converts straight to String.
        assertEquals("ok", FastJsonConverterFactory.parse("{\"error\":0,\"data\":\"ok\"}", "error", String.class));
        // A zero status with no data field yields null rather than an error.
        assertNull(FastJsonConverterFactory.parse("{\"code\":0}", "code", Room.class));
        try {
            FastJsonConverterFactory.parse("{\"error\":240023,\"data\":\"followed\"}", "error", Room.class);
            fail();
        } catch (ServerException e) {
            // The exception carries the status number as its code and the data text as its
            // message.
            assertEquals(240023, e.code);
            assertEquals("followed", e.msg);
        }
        try {
            FastJsonConverterFactory.parse("not json", "error", Room.class);
            fail();
        } catch (TransformException expected) {
        }
    }
}
