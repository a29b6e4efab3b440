/*
 * Exercises EmppApi end to end over TCP against an EmppGateway created for each test with data
 * from stubs/gateway.properties. The gateway's log lines and the listener's callbacks are
 * collected in synchronized lists that the tests poll. take removes the first match within ten
 * seconds, so each expected item is consumed once and a later wait cannot see it again. line,
 * await and assertNothingSent build on it. Every EmppApi comes from api(), so stopAll can
 * terminate those still connected before stopping the gateway.
 */
package com.calnolor.esmp.esms.empp;

import static org.junit.Assert.*;

import com.calnolor.esmp.esms.empp.exception.EMPPObjectException;
import com.calnolor.esmp.esms.empp.exception.ValueNotSetException;
import com.calnolor.esmp.esms.empp.stub.EmppGateway;
import com.calnolor.esmp.esms.empp.util.DomUtil;

import java.io.IOException;
import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;

/**
 * Each job of EmppApi, driven as a caller does against the stand-in gateway on 127.0.0.1.
 */
public class EmppApiTest {

    private static final String ACCOUNT = "10657001"; // ability 2: SubmitSM and Question

    private static final String PASSWORD = "secret";

    /**
     * The tests expect the gateway to receive only 13800000000 and 15900000000 from these: the +86
     * and 86 prefixes are dropped and 12345 is left out.
     */
    private static final String[] MOBILES = { "+8613800000000", "8615900000000", "12345" };

    /**
     * Each test is stopped after 30 seconds, so a hang in a blocking call fails the test instead
     * of stalling the run.
     */
    @Rule
    public Timeout timeout = Timeout.seconds(30);

    private Properties data;

    private EmppGateway gateway;

    /** what the gateway printed, one line a PDU */
    private final List<String> lines = Collections.synchronizedList(new ArrayList<String>());

    /** what reached the listener: messages, and what OnClosed and OnError were handed */
    private final List<Object> received = Collections.synchronizedList(new ArrayList<Object>());

    /**
     * Objects handed to OnClosed; a terminate from the gateway puts an EMPPTerminate here.
     */
    private final List<Object> closed = Collections.synchronizedList(new ArrayList<Object>());

    /**
     * One listener serves every connection in a test, so replies from all of them land in the same
     * lists.
     */
    private final EMPPRecvListener listener = new EMPPRecvListener() {
        public void onMessage(EMPPObject empp) {
            received.add(empp);
        }

        public void OnClosed(Object conn) {
            closed.add(conn);
        }

        public void OnError(Exception e) {
            received.add(e);
        }
    };

    private final List<EmppApi> apis = new ArrayList<EmppApi>();

    @Before
    public void startGateway() throws Exception {
        data = EmppGateway.load("stubs/gateway.properties");
        // Port 0 is passed and the real port is read back through getPort; log is overridden so
        // each gateway line is captured.
        gateway = new EmppGateway(0, data) {
            protected void log(String line) {
                lines.add(line);
            }
        };
    }

    @After
    public void stopAll() throws Exception {
        // Connections still open are terminated before the gateway stops.
        for (EmppApi api : apis) {
            if (api.isConnected()) {
                api.terminateAsync();
            }
        }
        gateway.stop();
    }

    private EmppApi api() {
        EmppApi api = new EmppApi();
        apis.add(api);
        return api;
    }

    /**
     * The overload without a listener serves tests that read replies through receive or need none;
     * every caller requires status 0.
     */
    private EmppApi connected(String account, String password, boolean withListener) throws Exception {
        EmppApi api = api();
        EMPPConnectResp resp = withListener ? api.connect("127.0.0.1", gateway.getPort(), account, password, listener)
                : api.connect("127.0.0.1", gateway.getPort(), account, password);
        assertEquals(0, resp.getStatus());
        return api;
    }

    /** Waits for, and takes, the first element that matches. */
    private static <T> T take(List<T> list, Predicate<T> match, String what) throws InterruptedException {
        // Polls every 10 ms for up to 10 seconds. The list's lock is held while iterating because
        // other threads add to it. Returning right after the removal avoids a
        // ConcurrentModificationException.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end;) {
            synchronized (list) {
                for (T element : list) {
                    if (match.test(element)) {
                        list.remove(element);
                        return element;
                    }
                }
            }
            Thread.sleep(10);
        }
        throw new AssertionError("nothing arrived: " + what);
    }

    /** Waits for, and takes, the first object of the type. */
    private static <T> T await(List<Object> list, Class<T> type) throws InterruptedException {
        // isInstance serves as the predicate and the simple class name goes into the failure
        // message.
        return type.cast(take(list, type::isInstance, type.getSimpleName()));
    }

    /** Waits for, and takes, the first gateway line holding the text. */
    private String line(String text) throws InterruptedException {
        return take(lines, l -> l.contains(text), "a gateway line holding " + text);
    }

    /** Sends an active test after whatever came before, and asserts that no earlier PDU held the text. */
    private void assertNothingSent(EmppApi api, String text) throws Exception {
        // An active test serves as a marker: once its line is taken, any earlier PDU on the link
        // should already be logged, so an absence can be asserted.
        api.sendActiveTestAsync();
        // The spaces around the name keep EMPPActiveTestResp lines from matching.
        line(" EMPPActiveTest ");
        synchronized (lines) {
            for (String l : lines) {
                assertFalse(l, l.contains(text));
            }
        }
    }

    /**
     * Builds count distinct CJK characters from U+4E00 upward, one char each, so the length equals
     * count.
     */
    private static String hanzi(int count) {
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < count; i++) {
            text.append((char) ('\u4e00' + i));
        }
        return text.toString();
    }

    @Test
    public void connectLogsInAKnownAccountAndRefusesAWrongPassword() throws Exception {
        EmppApi api = connected(ACCOUNT, PASSWORD, false);
        assertTrue(api.isConnected());
        // 2 is the ability the gateway data gives ACCOUNT.
        assertEquals(2, api.getAbility());

        EmppApi wrong = api();
        EMPPConnectResp resp = wrong.connect("127.0.0.1", gateway.getPort(), ACCOUNT, "nope");
        assertEquals(EMPPConnectResp.EMPP_AUTH_ERROR, resp.getStatus());
        assertFalse(wrong.isConnected());
    }

    @Test
    public void connectWithListenerKeepsTheLinkAlive() throws Exception {
        connected(ACCOUNT, PASSWORD, true);
        // No active test was sent by the test, so a response arriving shows that connect with a
        // listener sends active tests itself.
        assertNotNull(await(received, EMPPActiveTestResp.class));
    }

    @Test
    public void submitMsgSendsToValidNumbersAndReportsDelivery() throws Exception {
        EmppApi api = connected(ACCOUNT, PASSWORD, true);
        EMPPSubmitSMResp[] resps = api.submitMsg("Hello EMPP", MOBILES, "SVC01");
        // All mobiles go in one submit, so there is one response.
        assertEquals(1, resps.length);
        assertEquals(0, resps[0].getResult());
        assertTrue(line(" EMPPSubmitSM ").endsWith(
                "from " + ACCOUNT + " to [13800000000, 15900000000] service SVC01: Hello EMPP"));
        HashSet<String> reported = new HashSet<String>();
        // One report for each of the two valid destinations, each carrying the message id from the
        // submit response.
        for (int i = 0; i < 2; i++) {
            EMPPDeliverReport report = await(received, EMPPDeliver.class).getDeliverReport();
            assertEquals("DELIVRD", report.getStat());
            assertArrayEquals(resps[0].getMsgId(), report.getMsgId());
            reported.add(report.getDstAddr());
        }
        assertEquals(new HashSet<String>(Arrays.asList("13800000000", "15900000000")), reported);

        // A string fourth argument is the source number, here the account plus a suffix, which the
        // gateway line shows.
        assertEquals(0, api.submitMsg("From a sub-number", MOBILES, "SVC02", ACCOUNT + "99")[0].getResult());
        assertTrue(line(" EMPPSubmitSM ").contains("from " + ACCOUNT + "99 to"));
        // An int fourth argument selects another overload; the service and text reach the gateway
        // unchanged.
        assertEquals(0, api.submitMsg("At a rate", MOBILES, "SVC03", 5)[0].getResult());
        assertTrue(line(" EMPPSubmitSM ").contains("service SVC03: At a rate"));
    }

    @Test
    public void longTextGoesInPartsThatTheGatewayJoins() throws Exception {
        EmppApi api = connected(ACCOUNT, PASSWORD, true);
        String text = hanzi(130); // 67 and 63, and the last part over 57: 67, 57 and 6
        // Each part gets its own response, so three parts give an array of three.
        EMPPSubmitSMResp[] resps = api.submitMsg(text, MOBILES, "SVC01", 1000);
        assertEquals(3, resps.length);
        for (EMPPSubmitSMResp resp : resps) {
            assertEquals(0, resp.getResult());
        }
        // The gateway logs the reassembled text with the last part, and it must equal the
        // original.
        assertTrue(line("part 3/3").endsWith("joined: " + text));

        assertEquals(2, api.submitMsg(hanzi(120), MOBILES, "SVC01", 1000).length); // 67 and 53
        assertTrue(line("part 2/2").endsWith("joined: " + hanzi(120)));
    }

    /** A message built by the caller; its format is GB unless set. */
    private static <T extends EMPPSubmitSM> T built(T msg) throws Exception {
        // One destination, with the sequence number assigned before sending; the next test expects
        // the response to carry it.
        msg.setDstTermId(new ArrayList(Arrays.asList("13800000000")));
        msg.setSrcTermId(ACCOUNT);
        msg.setServiceId("SVC01");
        EMPPShortMsg content = new EMPPShortMsg(160);
        content.setMessage("你好");
        content.setMsgFmt(EMPPSubmitSM.EMPP_MSGFMT_GB);
        msg.setShortMessage(content);
        msg.assignSequenceNumber();
        return msg;
    }

    @Test
    public void submitMsgOfACallersMessageGetsItsResponse() throws Exception {
        EmppApi api = connected(ACCOUNT, PASSWORD, true);
        EMPPSubmitSM msg = built(new EMPPSubmitSM());
        EMPPSubmitSMResp resp = api.submitMsg(msg);
        // The response is matched to the request by sequence number.
        assertEquals(msg.getSequenceNumber(), resp.getSequenceNumber());
        assertTrue(line(" EMPPSubmitSM ").endsWith(": 你好"));
    }

    @Test
    public void submitMsgAsyncReturnsTheSequenceNumbersOfTheResponses() throws Exception {
        EmppApi api = connected(ACCOUNT, PASSWORD, true);
        // Async sends return sequence numbers at once; the responses come later through the
        // listener.
        int[] seqs = api.submitMsgAsync("Hi", MOBILES, "SVC01");
        int[] parts = api.submitMsgAsync(hanzi(100), MOBILES, "SVC01", ACCOUNT, 1000);
        assertEquals(1, seqs.length);
        assertEquals(2, parts.length);
        List<Integer> expected = Arrays.asList(seqs[0], parts[0], parts[1]);
        List<Integer> got = new ArrayList<Integer>();
        for (int i = 0; i < 3; i++) {
            got.add(await(received, EMPPSubmitSMResp.class).getSequenceNumber());
        }
        // Order is asserted too: responses arrive in the order the requests were sent on this
        // link.
        assertEquals(expected, got);
    }

    private static EMPPSubmitSM2 submit2() throws Exception {
        EMPPSubmitSM2 msg = built(new EMPPSubmitSM2());
        msg.setCheckCode("CHK42");
        return msg;
    }

    @Test
    public void submit2MsgAsyncIsSentOnlyWhenTheAbilityAllowsIt() throws Exception {
        // The gateway data lets these two accounts send SubmitSM2; their passwords are read from
        // the properties.
        for (String account : new String[] { "10657011", "10657013" }) {
            connected(account, data.getProperty("account." + account + ".password"), false).submit2MsgAsync(submit2());
            assertTrue(line("<- " + account + " EMPPSubmitSM2 ").contains("check code CHK42"));
        }
        EmppApi submitOnly = connected("10657000", "secret0", false);
        // The call returns without error, yet the gateway must never log a SubmitSM2 from this
        // account.
        submitOnly.submit2MsgAsync(submit2());
        assertNothingSent(submitOnly, "EMPPSubmitSM2");
    }

    @Test
    public void aMobilesReplyReachesTheListener() throws Exception {
        connected(ACCOUNT, PASSWORD, true);
        // The gateway pushes a mobile's message, which must reach the listener as a deliver with
        // register 0.
        gateway.mo("13800000000", "收到 ok");
        EMPPDeliver mo = await(received, EMPPDeliver.class);
        assertEquals(0, mo.getRegister());
        assertEquals("13800000000", mo.getSrcTermId());
        assertEquals("收到 ok", mo.getMsgContent().getMessage());
    }

    @Test
    public void aQuestionIsNumberedAndItsAnswerIsAcknowledged() throws Exception {
        EmppApi api = connected(ACCOUNT, PASSWORD, true);
        api.sendQuestionAsync("Title", "What is the price?");
        assertTrue(line(" EMPPQuestion ").contains("<title><![CDATA[Title]]></title>"));
        EMPPQuestionResp resp = await(received, EMPPQuestionResp.class);
        assertEquals(EMPPQuestionResp.RESULT_OK, resp.getResult());

        // The gateway answers the numbered question, and the answer XML's q_no must match.
        gateway.answer(resp.getQuestionNo(), "Ten yuan");
        EMPPAnswer answer = await(received, EMPPAnswer.class);
        assertEquals(resp.getQuestionNo(), DomUtil.xml2Element(answer.getAnswer()).getChildText("q_no"));
        // The test never calls sendAnswerResp here, so EmppApi acknowledges the answer with result
        // 0 by itself.
        assertTrue(line(" EMPPAnswerResp ").endsWith("result 0 q_no " + resp.getQuestionNo()));
    }

    @Test
    public void sendAnswerRespSendsOnlyResultsZeroAndOne() throws Exception {
        EmppApi api = connected(ACCOUNT, PASSWORD, false);
        api.sendAnswerResp(0, "77");
        assertTrue(line(" EMPPAnswerResp ").endsWith("result 0 q_no 77"));
        // Result 2 is outside 0 and 1, so nothing is sent and no exception is thrown.
        api.sendAnswerResp(2, "78");
        assertNothingSent(api, "EMPPAnswerResp");
        try {
            // Result 0 needs a question number; null throws ValueNotSetException instead of
            // sending.
            api.sendAnswerResp(0, null);
            fail("result 0 without a question number");
        } catch (ValueNotSetException expected) {
        }
    }

    @Test
    public void queryNoticeAsyncBringsTheNoticeOfADate() throws Exception {
        EmppApi api = connected(ACCOUNT, PASSWORD, true);
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        api.queryNoticeAsync(day.parse("2026-12-17"));
        EMPPReqNoticeResp resp = await(received, EMPPReqNoticeResp.class);
        assertEquals(EMPPReqNoticeResp.RESULT_OK, resp.getResult());
        // The expected notice is read from the same properties the gateway was loaded with.
        assertEquals(data.getProperty("notice.2026-12-17"), resp.getNotice());
        api.queryNoticeAsync(day.parse("2000-01-01"));
        // A date without a notice gives a non-OK result.
        assertFalse(await(received, EMPPReqNoticeResp.class).getResult() == EMPPReqNoticeResp.RESULT_OK);
    }

    @Test
    public void sentMessagesCanBeListedAndTheirStateQueried() throws Exception {
        EmppApi api = connected(ACCOUNT, PASSWORD, true);
        // The message id bytes, read as an unsigned big-endian number, give the decimal id that
        // the listing and state query use.
        String id = new BigInteger(1, api.submitMsg("Hello", MOBILES, "SVC01")[0].getMsgId()).toString();
        api.queryCydalinMsg(ACCOUNT);
        EMPPCydalinMsgResp list = await(received, EMPPCydalinMsgResp.class);
        assertEquals(EMPPCydalinMsgResp.RESULT_OK, list.getResult());
        assertTrue(list.getReplayMsg(), list.getReplayMsg().contains(id + " [13800000000, 15900000000] DELIVRD"));
        api.queryCydalinMsgState(id);
        EMPPCydalinMsgStateResp state = await(received, EMPPCydalinMsgStateResp.class);
        assertEquals(EMPPCydalinMsgStateResp.RESULT_OK, state.getResult());
        assertEquals("DELIVRD", state.getMsgState());
        // An id that was never sent yields RESULT_ERROR.
        api.queryCydalinMsgState("999999");
        assertEquals(EMPPCydalinMsgStateResp.RESULT_ERROR, await(received, EMPPCydalinMsgStateResp.class).getResult());
    }

    @Test
    public void bothAddressBooksDownload() throws Exception {
        EmppApi api = connected(ACCOUNT, PASSWORD, true);
        api.downloadCommonAddrBookAsync();
        EMPPSyncAddrBookResp common = await(received, EMPPSyncAddrBookResp.class);
        assertEquals(data.getProperty("addrbook.common"), common.getAddrBook());
        api.downloadPersonalAddrBookAsync();
        EMPPSyncAddrBookResp personal = await(received, EMPPSyncAddrBookResp.class);
        assertEquals(EMPPSyncAddrBook.PERSONAL_ADDRESS_BOOK, personal.getAddrBookType());
        assertEquals(data.getProperty("addrbook." + ACCOUNT), personal.getAddrBook());
    }

    @Test
    public void changePasswordAsyncNeedsTheOldPassword() throws Exception {
        EmppApi api = connected(ACCOUNT, PASSWORD, true);
        // A wrong old password gets RESULT_VALIDATE_ERROR. After the real change, the old password
        // fails to log in and the new one succeeds.
        api.changePasswordAsync("wrong", "other");
        assertEquals(EMPPChangePassResp.RESULT_VALIDATE_ERROR, await(received, EMPPChangePassResp.class).getResult());
        api.changePasswordAsync(PASSWORD, "fresh");
        assertEquals(EMPPChangePassResp.RESULT_OK, await(received, EMPPChangePassResp.class).getResult());
        assertEquals(EMPPConnectResp.EMPP_AUTH_ERROR,
                api().connect("127.0.0.1", gateway.getPort(), ACCOUNT, PASSWORD).getStatus());
        connected(ACCOUNT, "fresh", false);
    }

    @Test
    public void sendActiveTestAsyncIsAnsweredToReceive() throws Exception {
        EmppApi api = connected(ACCOUNT, PASSWORD, false);
        api.sendActiveTestAsync();
        // Without a listener the reply waits for receive to return it.
        assertTrue(api.receive(5000) instanceof EMPPActiveTestResp);
    }

    @Test
    public void terminateFromEitherSideClosesTheLink() throws Exception {
        EmppApi api = connected(ACCOUNT, PASSWORD, true);
        // The gateway logs the EMPPTerminate arriving from the account, and the api then reports
        // itself disconnected.
        api.terminateAsync();
        line("<- " + ACCOUNT + " EMPPTerminate ");
        assertFalse(api.isConnected());

        EmppApi other = connected(ACCOUNT, PASSWORD, true);
        // A terminate from the gateway reaches OnClosed as the EMPPTerminate, and the api answers
        // with EMPPTerminateResp.
        gateway.terminate();
        assertNotNull(await(closed, EMPPTerminate.class));
        line("<- " + ACCOUNT + " EMPPTerminateResp ");
        assertFalse(other.isConnected());
    }

    @Test
    public void reConnectLogsInAgainWithTheLastAccount() throws Exception {
        EmppApi api = connected(ACCOUNT, PASSWORD, true);
        gateway.terminate();
        await(closed, EMPPTerminate.class);
        assertFalse(api.isConnected());
        // reConnect logs in with the account and password of the last connect.
        assertEquals(0, api.reConnect(listener).getStatus());
        assertTrue(api.isConnected());
        // Two login lines are taken: one from the first connect, one from the reconnect.
        line("account " + ACCOUNT);
        line("account " + ACCOUNT);
    }

    @Test
    public void reConnectWhileConnectedKeepsEveryMessageWhole() throws Exception {
        EmppApi api = connected(ACCOUNT, PASSWORD, true);
        // Five reconnects on a live link, each followed by ten mobile messages that must all
        // arrive with their text intact.
        for (int round = 0; round < 5; round++) {
            assertEquals(0, api.reConnect(listener).getStatus());
            for (int i = 0; i < 10; i++) {
                gateway.mo("13800000000", "回复 " + round + " " + i);
            }
            for (int i = 0; i < 10; i++) {
                String text = "回复 " + round + " " + i;
                take(received, o -> o instanceof EMPPDeliver && text.equals(((EMPPDeliver) o).getMsgContent().getMessage()), text);
            }
        }
        // Reconnecting must never report the link as closed to the listener.
        assertTrue(closed.isEmpty());
    }

    @Test
    public void abilityDecidesWhatMayBeSent() throws Exception {
        EmppApi api = api();
        // For example, ability 2 permits submit and question but not submit2.
        boolean[][] allowed = { // submit, question, submit2 for abilities 0 to 3
                { true, false, false }, { false, false, true }, { true, true, false }, { false, true, true } };
        for (int ability = 0; ability < 4; ability++) {
            api.setAbility(ability);
            assertEquals(allowed[ability][0], api.isSubmitable());
            assertEquals(allowed[ability][1], api.isQuestionable());
            assertEquals(allowed[ability][2], api.isSubmit2able());
        }

        EmppApi submit2Only = connected("10657011", "secret1", false);
        // A refused synchronous submit gives an array holding null instead of throwing.
        assertNull(submit2Only.submitMsg("Hi", MOBILES, "SVC01")[0]);
        submit2Only.submitMsgAsync("Hi", MOBILES, "SVC01");
        submit2Only.sendQuestionAsync("Title", "Content");
        // The trailing space keeps EMPPSubmitSM2 lines from matching.
        assertNothingSent(submit2Only, "EMPPSubmitSM ");
        assertNothingSent(submit2Only, "EMPPQuestion");
    }

    private interface Send {
        void run(EmppApi api) throws Exception;
    }

    /**
     * Runs the synchronous and then the asynchronous form; each must throw the given type. fail's
     * AssertionError is an Error, so the catch does not swallow it.
     */
    private static void assertRefused(EmppApi api, Class<? extends Exception> refusal, Send sync, Send async) {
        for (Send send : new Send[] { sync, async }) {
            try {
                send.run(api);
                fail("not refused");
            } catch (Exception e) {
                assertTrue(e.toString(), refusal.isInstance(e));
            }
        }
    }

    @Test
    public void submitMsgRefusesBadArgumentsAndAClosedLink() throws Exception {
        EmppApi api = connected(ACCOUNT, PASSWORD, false);
        // Neither number is accepted, so this list holds no valid mobile and the submit is
        // refused.
        final String[] invalid = { "12345", "+8612345678901" };
        // Null text.
        assertRefused(api, EMPPObjectException.class, a -> a.submitMsg(null, MOBILES, "S"), a -> a.submitMsgAsync(null, MOBILES, "S"));
        // A null or an empty mobile array.
        assertRefused(api, EMPPObjectException.class, a -> a.submitMsg("x", null, "S"), a -> a.submitMsgAsync("x", new String[0], "S"));
        assertRefused(api, EMPPObjectException.class, a -> a.submitMsg("x", invalid, "S"), a -> a.submitMsgAsync("x", invalid, "S"));
        // Source number "999" is refused.
        assertRefused(api, EMPPObjectException.class, a -> a.submitMsg("x", MOBILES, "S", "999"),
                a -> a.submitMsgAsync("x", MOBILES, "S", "999"));
        // 0 as the int argument is refused.
        assertRefused(api, EMPPObjectException.class, a -> a.submitMsg("x", MOBILES, "S", 0), a -> a.submitMsgAsync("x", MOBILES, "S", 0));
        api.terminateAsync();
        // Once the link is terminated, the same calls fail with IOException.
        assertRefused(api, IOException.class, a -> a.submitMsg("x", MOBILES, "S"), a -> a.submitMsgAsync("x", MOBILES, "S"));
    }
}
