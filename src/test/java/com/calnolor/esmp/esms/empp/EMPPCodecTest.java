/*
 * Round-trips PDUs through the codec. Each test fills a PDU's fields, serializes it with getData,
 * and parses the bytes back with EMPPObject.createEMPP. It then checks that the class, command id,
 * sequence number and chosen fields survive. Other tests hand createEMPP truncated, unknown or
 * invalid input and expect the matching exception. One test draws sequence numbers from several
 * threads at once and checks that none repeats.
 */
package com.calnolor.esmp.esms.empp;

import static org.junit.Assert.*;

import com.calnolor.esmp.esms.empp.exception.HeaderIncompleteException;
import com.calnolor.esmp.esms.empp.exception.MessageIncompleteException;
import com.calnolor.esmp.esms.empp.exception.UnknownCommandIdException;
import com.calnolor.esmp.esms.empp.exception.ValueSetInvalidException;
import com.calnolor.esmp.esms.empp.util.ByteBuffer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;

/**
 * Each PDU that EMPPObject lists goes through getData and EMPPObject.createEMPP with its fields
 * intact; malformed input is refused.
 */
public class EMPPCodecTest {

    /**
     * createEMPP returns EMPPObject; the cast to T is guarded only by the class assertion below,
     * which fails first if the parser picks another type.
     */
    @SuppressWarnings("unchecked")
    private static <T extends EMPPObject> T roundTrip(T pdu) throws Exception {
        // The sequence number is assigned before encoding, so the comparison below checks a number
        // the encoder wrote.
        pdu.assignSequenceNumber();
        EMPPObject parsed = EMPPObject.createEMPP(pdu.getData());
        assertEquals(pdu.getClass(), parsed.getClass());
        assertEquals(pdu.getCommandId(), parsed.getCommandId());
        assertEquals(pdu.getSequenceNumber(), parsed.getSequenceNumber());
        return (T) parsed;
    }

    /**
     * Capacity 160 caps the text in characters, and setMessage throws for longer text. Setting the
     * format after the text works, because EMPPShortMsg encodes only when its bytes are asked for.
     */
    private static EMPPShortMsg text(String s, int fmt) throws Exception {
        EMPPShortMsg msg = new EMPPShortMsg(160);
        msg.setMessage(s);
        msg.setMsgFmt((byte) fmt);
        return msg;
    }

    /**
     * Fills the fields a submit needs. With no mobiles the destination list is empty, which
     * submitSMChecksRefuseBadValues relies on. Format 15, GB in EMPPShortMsg's terms, is set on
     * both the PDU and its text.
     */
    private static EMPPSubmitSM submit(EMPPSubmitSM sm, String... mobiles) throws Exception {
        // The array-backed list from asList is copied into a modifiable ArrayList.
        sm.setDstTermId(new ArrayList(Arrays.asList(mobiles)));
        sm.setSrcTermId("10657001");
        sm.setServiceId("SVC01");
        sm.setMsgFmt((byte) 15);
        sm.setShortMessage(text("你好，世界", 15));
        return sm;
    }

    @Test
    public void submitSMKeepsDestinationsTextAndServiceId() throws Exception {
        EMPPSubmitSM sm = roundTrip(submit(new EMPPSubmitSM(), "13800000000", "15900000000"));
        assertEquals(Arrays.asList("13800000000", "15900000000"), sm.getDstTermId());
        assertEquals("你好，世界", sm.getShortMessage().getMessage());
        // The message length counts encoded bytes: five characters at two GB bytes each give 10.
        assertEquals(10, sm.getMsgLen());
        assertEquals("SVC01", sm.getServiceId());
        assertEquals("10657001", sm.getSrcTermId());

        // submit returns EMPPSubmitSM, so the cast restores the subclass for setCheckCode.
        EMPPSubmitSM2 sm2 = (EMPPSubmitSM2) submit(new EMPPSubmitSM2(), "13800000000");
        sm2.setCheckCode("CHECK");
        assertEquals("CHECK", roundTrip(sm2).getCheckCode());
    }

    @Test
    public void deliverCarriesTextOrStatusReport() throws Exception {
        // A deliver carrying text with register 0; the second deliver below carries a status
        // report instead.
        EMPPDeliver mo = new EMPPDeliver();
        mo.setRegister((byte) 0);
        mo.setSrcTermId("13800000000");
        mo.setDstAddr("10657001");
        mo.setMsgContent(text("回复 ok", 15));
        mo = roundTrip(mo);
        assertEquals("回复 ok", mo.getMsgContent().getMessage());
        assertEquals("13800000000", mo.getSrcTermId());

        EMPPDeliverReport report = new EMPPDeliverReport();
        // A ten-byte message id, compared byte for byte after parsing.
        report.setMsgId(new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 1, 7 });
        report.setStat("DELIVRD");
        report.setSubTime("1217120000");
        report.setDoneTime("1217120001");
        report.setDstAddr("15900000000");
        // The report's own sequence id is separate from the PDU sequence number that roundTrip
        // assigns.
        report.setSeqId(42);
        EMPPDeliver deliver = new EMPPDeliver();
        deliver.setDeliverReport(report);
        EMPPDeliverReport parsed = roundTrip(deliver).getDeliverReport();
        assertArrayEquals(report.getMsgId(), parsed.getMsgId());
        assertEquals("DELIVRD", parsed.getStat());
        assertEquals("1217120001", parsed.getDoneTime());
        assertEquals("15900000000", parsed.getDstAddr());
        assertEquals(42, parsed.getSeqId());

        // The same report is reused with another status to show a second stat value also passes
        // through.
        report.setStat(EMPPDeliverReport.ShortMessageRejected);
        deliver.setDeliverReport(report);
        assertEquals(EMPPDeliverReport.ShortMessageRejected, roundTrip(deliver).getDeliverReport().getStat());
    }

    @Test
    public void sequenceNumbersStayDistinctAcrossThreads() throws Exception {
        // Four threads each write 50000 numbers into their own row, so no array slot is shared
        // between threads.
        final int[][] ids = new int[4][50000];
        Thread[] threads = new Thread[ids.length];
        for (int t = 0; t < threads.length; t++) {
            final int[] mine = ids[t];
            threads[t] = new Thread(() -> {
                for (int i = 0; i < mine.length; i++) {
                    EMPPActiveTest pdu = new EMPPActiveTest();
                    pdu.assignSequenceNumber();
                    mine[i] = pdu.getSequenceNumber();
                }
            });
            threads[t].start();
        }
        // Joining each thread before reading its row makes its writes visible here; any duplicate
        // leaves the set below 200000.
        HashSet<Integer> distinct = new HashSet<Integer>();
        for (int t = 0; t < threads.length; t++) {
            threads[t].join();
            for (int id : ids[t]) {
                distinct.add(id);
            }
        }
        assertEquals(4 * 50000, distinct.size());
    }

    @Test
    public void connectAndConnectRespWithAndWithoutAbility() throws Exception {
        EMPPConnect connect = new EMPPConnect();
        connect.setAccountId("10657001");
        // Sixteen ASCII bytes, used as the authenticator in both the request and the response.
        byte[] auth = "0123456789abcdef".getBytes();
        connect.setAuthEp(new ByteBuffer(auth));
        connect.setTimeStamp(1217120000);
        connect = roundTrip(connect);
        assertEquals("10657001", connect.getAccountId());
        assertArrayEquals(auth, connect.getAuthEp().getBuffer());
        assertEquals(1217120000, connect.getTimeStamp());

        EMPPConnectResp resp = new EMPPConnectResp();
        // Status 3 and ability 2 only need to come back unchanged.
        resp.setStatus(3);
        resp.setAuthEsmp(new ByteBuffer(auth));
        resp.setAbility(2);
        resp = roundTrip(resp);
        assertEquals(3, resp.getStatus());
        assertEquals(2, resp.getAbility());

        // a gateway that sends no ability int: 33 bytes, ability falls back to 1
        ByteBuffer shortResp = new ByteBuffer();
        // Total length 33 = 12-byte header (length, command id, sequence) + 4-byte status +
        // 16-byte authenticator + 1 trailing byte, with no 4-byte ability.
        shortResp.appendInt(33);
        shortResp.appendInt(EMPPData.EMPP_CONNECT_RESP);
        // Sequence number 5, followed by status 0.
        shortResp.appendInt(5);
        shortResp.appendInt(0);
        shortResp.appendBytes(auth);
        shortResp.appendByte((byte) 0x10);
        resp = (EMPPConnectResp) EMPPObject.createEMPP(shortResp);
        assertEquals(0, resp.getStatus());
        assertEquals(1, resp.getAbility());
    }

    @Test
    public void responsesKeepResultsAndIds() throws Exception {
        byte[] msgId = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 9 };
        EMPPSubmitSMResp submitResp = new EMPPSubmitSMResp();
        submitResp.setMsgId(msgId);
        // 14 only has to survive the round trip as the result.
        submitResp.setResult(14);
        submitResp = roundTrip(submitResp);
        assertArrayEquals(msgId, submitResp.getMsgId());
        assertEquals(14, submitResp.getResult());

        EMPPDeliverResp deliverResp = new EMPPDeliverResp();
        deliverResp.setMsgId(msgId);
        deliverResp.setResult(1);
        deliverResp = roundTrip(deliverResp);
        assertArrayEquals(msgId, deliverResp.getMsgId());
        assertEquals(1, deliverResp.getResult());

        // For cancel, the value given to setResult is read back through getSucId.
        EMPPCancelSMResp cancel = new EMPPCancelSMResp();
        cancel.setResult(5);
        assertEquals(5, roundTrip(cancel).getSucId());
        EMPPReplaceSMResp replace = new EMPPReplaceSMResp();
        replace.setResult(6);
        assertEquals(6, roundTrip(replace).getResult());
        EMPPDataSMResp data = new EMPPDataSMResp();
        data.setResult(7);
        // The data response carries its message id as a string, unlike the byte arrays above.
        data.setMsgId("abc");
        data = roundTrip(data);
        assertEquals(7, data.getResult());
        assertEquals("abc", data.getMsgId());
        // Unauthorization carries the command id it refuses.
        EMPPUnAuthorization unauth = new EMPPUnAuthorization();
        unauth.setUnAuthCommandId(22);
        assertEquals(22, roundTrip(unauth).getUnAuthCommandId());

        // bodiless PDUs and the one-byte active test response
        roundTrip(new EMPPActiveTest());
        roundTrip(new EMPPActiveTestResp());
        roundTrip(new EMPPTerminate());
        roundTrip(new EMPPTerminateResp());
        // Query and its response round-trip with no fields set.
        roundTrip(new EMPPQuery());
        roundTrip(new EMPPQueryResp());
    }

    @Test
    public void serviceRequestsAndTheirResponses() throws Exception {
        EMPPSyncAddrBook book = new EMPPSyncAddrBook();
        book.setAddrBookType((byte) 1);
        assertEquals(1, roundTrip(book).getAddrBookType());
        EMPPSyncAddrBookResp bookResp = new EMPPSyncAddrBookResp();
        bookResp.setAddrBookType((byte) 1);
        bookResp.setAddrBook("张三,13800000000");
        bookResp = roundTrip(bookResp);
        assertEquals("张三,13800000000", bookResp.getAddrBook());
        // The charset was never set; gb2312 is what the parsed response reports.
        assertEquals("gb2312", bookResp.getCharset());

        EMPPChangePass pass = new EMPPChangePass();
        pass.setOldPassword("old");
        pass.setNewPassword("new");
        pass = roundTrip(pass);
        assertEquals("old", pass.getOldPassword());
        assertEquals("new", pass.getNewPassword());
        EMPPChangePassResp passResp = new EMPPChangePassResp();
        passResp.setResult(EMPPChangePassResp.RESULT_VALIDATE_ERROR);
        passResp.setPassword("x");
        // Only the result is compared after the round trip.
        assertEquals(EMPPChangePassResp.RESULT_VALIDATE_ERROR, roundTrip(passResp).getResult());

        EMPPQuestion question = new EMPPQuestion();
        question.setCharset("gb2312");
        question.setQuestion("<question>问</question>");
        assertEquals("<question>问</question>", roundTrip(question).getQuestion());
        EMPPQuestionResp questionResp = new EMPPQuestionResp();
        // Question numbers are strings; the answer response below carries one too.
        questionResp.setQuestionNo("Q7");
        assertEquals("Q7", roundTrip(questionResp).getQuestionNo());

        EMPPAnswer answer = new EMPPAnswer();
        answer.setAnswer("<answer>答</answer>");
        assertEquals("<answer>答</answer>", roundTrip(answer).getAnswer());
        EMPPAnswerResp answerResp = new EMPPAnswerResp();
        answerResp.setQuestionNo("Q7");
        assertEquals("Q7", roundTrip(answerResp).getQuestionNo());

        EMPPReqNotice notice = new EMPPReqNotice();
        notice.setQueryDate("2026-12-17");
        assertEquals("2026-12-17", roundTrip(notice).getQueryDate());
        EMPPReqNoticeResp noticeResp = new EMPPReqNoticeResp();
        // The result is still 0, RESULT_OK, so the charset and notice are written and parsed.
        noticeResp.setNotice("维护通知");
        assertEquals("维护通知", roundTrip(noticeResp).getNotice());
        // With RESULT_ERROR the body stops after the result, so getBody accepts a null notice.
        noticeResp.setResult(EMPPReqNoticeResp.RESULT_ERROR);
        noticeResp.setNotice(null);
        assertEquals(EMPPReqNoticeResp.RESULT_ERROR, roundTrip(noticeResp).getResult());

        EMPPReqCydalinMsg list = new EMPPReqCydalinMsg();
        list.setAccount("10657001");
        assertEquals("10657001", roundTrip(list).getAccount());
        EMPPCydalinMsgResp listResp = new EMPPCydalinMsgResp();
        listResp.setReplayMsg("1 13800000000 DELIVRD");
        assertEquals("1 13800000000 DELIVRD", roundTrip(listResp).getReplayMsg());

        EMPPReqCydalinMsgState state = new EMPPReqCydalinMsgState();
        state.setSendId("12");
        assertEquals("12", roundTrip(state).getSendId());
        EMPPCydalinMsgStateResp stateResp = new EMPPCydalinMsgStateResp();
        stateResp.setMsgState("DELIVRD");
        assertEquals("DELIVRD", roundTrip(stateResp).getMsgState());
    }

    @Test
    public void malformedInputIsRefused() throws Exception {
        // An encoded active test response is 13 bytes, a 12-byte header plus one body byte, which
        // the cuts below rely on.
        ByteBuffer data = new EMPPActiveTestResp().getData();
        try {
            // 11 bytes cannot hold the 12-byte header.
            EMPPObject.createEMPP(new ByteBuffer(Arrays.copyOf(data.getBuffer(), 11)));
            fail("header of 11 bytes");
        } catch (HeaderIncompleteException expected) {
        }
        try {
            // 12 bytes hold the whole header, but its length field still says 13.
            EMPPObject.createEMPP(new ByteBuffer(Arrays.copyOf(data.getBuffer(), 12)));
            fail("declared length 13, 12 bytes given");
        } catch (MessageIncompleteException expected) {
        }
        EMPPActiveTest unknown = new EMPPActiveTest();
        // 0x77 is a command id createEMPP is expected to reject; the active test's empty body
        // keeps the rest well formed.
        unknown.setCommandId(0x77);
        try {
            EMPPObject.createEMPP(unknown.getData());
            fail("unknown command id");
        } catch (UnknownCommandIdException expected) {
        }
    }

    @Test
    public void submitSMChecksRefuseBadValues() throws Exception {
        // Part number 2 of a total of 1 lies outside the total.
        EMPPSubmitSM partOutOfRange = submit(new EMPPSubmitSM(), "13800000000");
        partOutOfRange.setPkTotal((byte) 1);
        partOutOfRange.setPkNumber((byte) 2);
        // No mobiles, so the destination list is empty.
        EMPPSubmitSM noDestination = submit(new EMPPSubmitSM());
        EMPPSubmitSM emptyText = submit(new EMPPSubmitSM(), "13800000000");
        // Empty text replaces the helper's content.
        emptyText.setShortMessage(text("", 15));
        // getData still encodes each bad PDU; the refusal must come from createEMPP's checks, as
        // ValueSetInvalidException.
        for (EMPPSubmitSM bad : new EMPPSubmitSM[] { partOutOfRange, noDestination, emptyText }) {
            try {
                EMPPObject.createEMPP(bad.getData());
                fail("accepted " + bad);
            } catch (ValueSetInvalidException expected) {
            }
        }
    }
}
