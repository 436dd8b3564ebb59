/*
 * Checks the game socket's frame head and the centre processor, which turns a frame into a
 * Protocol event on the Rx bus. parseHead must read back what addProtoHead wrote. process decodes
 * a login answer body, while other ids are posted with only their id.
 */
package com.evmeto.game.socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.evmeto.game.bean.CenterPBProto;
import com.evmeto.game.bean.SocketMsg;
import com.evmeto.game.bean.SocketMsgHead;
import com.evmeto.game.socket.processor.CenterProcessor;
import com.evmeto.game.socket.protocol.Protocol;
import com.evmeto.game.utils.RxBusUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

@RunWith(RobolectricTestRunner.class)
public class SocketFrameTest {

    @Test
    public void frameHeadCarriesIdAndUnsignedBodyLength() {
        // 40000 does not fit a signed short, so the cast stores -25536. parseHead must read those
        // two bytes back as unsigned to get 40000.
        byte[] head = SocketMsgHead.getInstance().addProtoHead((short) 0, (short) 100, 486686721, 0, (short) 40000);
        assertEquals(SocketMsgHead.HEAD_LENGTH, head.length);
        SocketMsg msg = SocketMsgHead.getInstance().parseHead(head);
        assertEquals(486686721, msg.msgId);
        assertEquals(40000, msg.bodyLength);
    }

    @Test
    public void centreLoginAnswerIsDecodedAndPostedOthersOnlyByTheirId() {
        List<Protocol> posted = new ArrayList<>();
        // Collects every Protocol posted on the bus until the subscription is ended.
        Subscription s = RxBusUtil.getInstance().toObservable(Protocol.class).subscribe(posted::add);
        byte[] body = CenterPBProto.ClientLoginAck.newBuilder().setResult(13).setForbidday(3).build().toByteArray();

        SocketMsg login = new SocketMsg();
        login.msgId = CenterProcessor.LOGIN_ACK;
        new CenterProcessor().process(login, body);
        SocketMsg heartbeat = new SocketMsg();
        heartbeat.msgId = CenterProcessor.HEARTBEAT_ACK;
        new CenterProcessor().process(heartbeat, new byte[0]);
        // Drains the main looper so that any posts delivered through it have arrived.
        shadowOf(Looper.getMainLooper()).idle();
        // Unsubscribing keeps this collector from seeing events of later tests, since the bus is a
        // singleton.
        s.unsubscribe();

        assertEquals(2, posted.size());
        assertEquals(13, posted.get(0).getLoginAckProtoBuf().getResult());
        assertEquals(3, posted.get(0).getLoginAckProtoBuf().getForbidday());
        assertEquals(CenterProcessor.HEARTBEAT_ACK, posted.get(1).getMsgId());
        // The heartbeat carries no decoded login answer.
        assertNull(posted.get(1).getLoginAckProtoBuf());
    }
}
