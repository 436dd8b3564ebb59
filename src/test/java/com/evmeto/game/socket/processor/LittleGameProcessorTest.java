/*
 * Checks the little-game processor, which decodes a socket frame body by message id into the
 * matching protobuf field of a LittleGameProtocol and posts it on the Rx bus. It also checks that
 * the generated messages follow the protobuf wire format. Each test subscribes before it runs and
 * unsubscribes after, so posted holds only that test's events.
 */
package com.evmeto.game.socket.processor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.evmeto.game.bean.CenterPBProto;
import com.evmeto.game.bean.LittleGamePBProto;
import com.evmeto.game.bean.SocketMsg;
import com.evmeto.game.socket.helper.LittleSocketHelper;
import com.evmeto.game.socket.protocol.LittleGameProtocol;
import com.evmeto.game.utils.RxBusUtil;
import com.google.protobuf.InvalidProtocolBufferException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.Subscription;

@RunWith(RobolectricTestRunner.class)
public class LittleGameProcessorTest {
    /**
     * Filled by the bus subscription on each post; JUnit's fresh instance per test starts it
     * empty.
     */
    private final List<LittleGameProtocol> posted = new ArrayList<>();
    private Subscription subscription;

    @Before
    public void setUp() {
        subscription = RxBusUtil.getInstance().toObservable(LittleGameProtocol.class).subscribe(posted::add);
    }

    @After
    public void tearDown() {
        subscription.unsubscribe();
    }

    /**
     * Runs one frame through a new processor and drains the main looper, so any post has reached
     * posted.
     */
    private void process(int msgId, byte[] body) {
        SocketMsg msg = new SocketMsg();
        msg.msgId = msgId;
        new LittleGameProcessor().process(msg, body);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void matchedFrameIsDecodedIntoItsFieldAndPosted() {
        CenterPBProto.UserInfo user = CenterPBProto.UserInfo.newBuilder().setUid("42").setNickname("fish")
                .addCoins(CenterPBProto.CoinInfo.newBuilder().setType(2).setValue(5000000000L).build()).build();
        byte[] body = LittleGamePBProto.GameMatchedMsg.newBuilder().setGametype(7).setServer("s").setPort(9001)
                .setToken("t").setInfo(user).build().toByteArray();

        process(LittleSocketHelper.GAME_MATCH_MSG, body);

        assertEquals(1, posted.size());
        LittleGameProtocol p = posted.get(0);
        assertEquals(LittleSocketHelper.GAME_MATCH_MSG, p.getMsgId());
        // Only the field for the frame's id is filled; the others stay null.
        assertNull(p.getStartGameMatchAck());
        LittleGamePBProto.GameMatchedMsg m = p.getGameMatchedMsg();
        assertEquals(7, m.getGametype());
        assertEquals(9001, m.getPort());
        assertEquals("fish", m.getInfo().getNickname());
        assertEquals(5000000000L, m.getInfo().getCoins(0).getValue());
    }

    @Test
    public void unknownIdIsPostedEmptyAndBadBytesAreDropped() {
        // An id the processor does not know is still posted with its id, but with no decoded
        // message, even though a body is given.
        process(12345, new byte[]{1, 2, 3});
        assertEquals(1, posted.size());
        assertEquals(12345, posted.get(0).getMsgId());
        assertNull(posted.get(0).getChatMsg());

        // a length-delimited field whose length runs past the end of the frame
        process(LittleSocketHelper.CHAT_MSG, new byte[]{0x0a, 0x05, 'a'});
        // A body that fails to parse is dropped: nothing more is posted, and no exception reaches
        // the caller.
        assertEquals(1, posted.size());
    }

    @Test
    public void messagesUseTheProtobufWireFormat() throws InvalidProtocolBufferException {
        // field 1 varint 3, field 2 (repeated string) "a", "b"; defaults are not written
        byte[] bytes = LittleGamePBProto.StartGameMatchAck.newBuilder().setResult(3)
                .addImageurl("a").addImageurl("b").build().toByteArray();
        // Each key byte is the field number shifted left three bits plus the wire type, 0 for
        // varint and 2 for length-delimited. So field 1 gives 1 << 3 | 0 = 0x08, and field 2 gives
        // 2 << 3 | 2 = 0x12.
        assertArrayEquals(new byte[]{0x08, 0x03, 0x12, 0x01, 'a', 0x12, 0x01, 'b'}, bytes);
        // A message with every field at its default encodes to no bytes at all.
        assertEquals(0, LittleGamePBProto.CancelGameMatchReq.newBuilder().build().toByteArray().length);

        // packed repeated ints, an unknown field 9 that is skipped, and a bool
        LittleGamePBProto.Goon1V1Ack ack = LittleGamePBProto.Goon1V1Ack.parseFrom(
                new byte[]{0x48, 0x07, 0x10, 0x01, 0x1a, 0x02, 0x01, 0x02, 0x08, 0x00});
        // Parsing skips the unknown field and accepts fields out of number order.
        assertTrue(ack.getOnMic());
        assertEquals(Arrays.asList(1, 2), ack.getInivatetypeList());
        assertEquals(0, ack.getRoomstate());

        // An enum, a string and an int round-trip through encoding and parsing unchanged.
        CenterPBProto.ClientLoginReq req = CenterPBProto.ClientLoginReq.parseFrom(CenterPBProto.ClientLoginReq.newBuilder()
                .setGametype(CenterPBProto.GameType.GameType_Truth).setUid("9").setSex(1).build().toByteArray());
        assertEquals(CenterPBProto.GameType.GameType_Truth, req.getGametype());
        assertEquals("9", req.getUid());
        assertEquals(1, req.getSex());
    }
}
