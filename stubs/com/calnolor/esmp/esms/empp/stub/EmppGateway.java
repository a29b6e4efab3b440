/*
 * A STAND-IN for the EMPP gateway, the SMS gateway's server side, which can't be had here. It is
 * not part of the library: it lets EmppApi, the example and the tests talk to a working peer on
 * 127.0.0.1. Its accounts, address books and notices come from stubs/gateway.properties; what a
 * handset or an operator would do it takes from its standard input (mo, answer, terminate).
 */
package com.calnolor.esmp.esms.empp.stub;

import com.calnolor.esmp.esms.empp.*;
import com.calnolor.esmp.esms.empp.util.ByteBuffer;
import com.calnolor.esmp.esms.empp.util.DomUtil;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Serves the EMPP protocol over TCP, one thread per connected client, and keeps accounts, changed
 * passwords and submitted messages in memory for one run only. It never reaches a handset or
 * operator. Each submit is answered with success and stored as delivered. When the submit asks for
 * a status report, a delivered report is sent at once for each destination, unlike a real gateway,
 * whose reports follow actual delivery.
 */
public class EmppGateway {

    public static final int DEFAULT_PORT = 9981;

    private final Properties data;

    private final ServerSocket server;

    /** the logged-in links */
    private final List<Link> links = new CopyOnWriteArrayList<Link>();

    /** passwords changed in this run, by account */
    private final Map<String, String> passwords = new ConcurrentHashMap<String, String>();

    /** each submitted message: decimal msgId, account, destinations, state */
    private final List<String[]> messages = new CopyOnWriteArrayList<String[]>();

    /** parts of long messages by account and reference */
    private final Map<String, String[]> parts = new HashMap<String, String[]>();

    private final AtomicLong msgIds = new AtomicLong();

    private final AtomicLong questionNos = new AtomicLong();

    public EmppGateway(int port, Properties data) throws IOException {
        this.data = data;
        server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        new Thread("gateway-accept") {
            public void run() {
                try {
                    while (true) {
                        new Link(server.accept()).start();
                    }
                } catch (IOException e) {
                    // server closed
                }
            }
        }.start();
    }

    public int getPort() {
        return server.getLocalPort();
    }

    public void stop() throws IOException {
        server.close();
        for (Link link : links) {
            link.close();
        }
    }

    /** Prints one line; a test may collect them instead. */
    protected void log(String line) {
        System.out.println(line);
    }

    /** A handset's reply: an EMPPDeliver with register 0 to each connected client. */
    public void mo(String mobile, String text) throws Exception {
        for (Link link : links) {
            EMPPShortMsg content = new EMPPShortMsg(160);
            content.setMessage(text);
            content.setMsgFmt(EMPPSubmitSM.EMPP_MSGFMT_GB);
            EMPPDeliver deliver = new EMPPDeliver();
            deliver.setRegister((byte) 0);
            deliver.setMsgId(nextMsgId());
            deliver.setSrcTermId(mobile);
            deliver.setDstAddr(link.account);
            deliver.setMsgFmt(EMPPSubmitSM.EMPP_MSGFMT_GB);
            deliver.setMsgContent(content);
            link.send(deliver, " mo from " + mobile + ": " + text);
        }
    }

    /** An operator's answer to a question: an EMPPAnswer holding q_no and the text. */
    public void answer(String questionNo, String text) throws Exception {
        String xml = DomUtil.createHeaderXml() + "<answer>\n" + DomUtil.createNodeXml("q_no", questionNo)
                + DomUtil.createNodeXml("content", text) + "</answer>\n";
        for (Link link : links) {
            EMPPAnswer answer = new EMPPAnswer();
            answer.setCharset(EMPPData.GB_CODING);
            answer.setAnswer(xml);
            link.send(answer, " answer to question " + questionNo + ": " + text);
        }
    }

    /** Asks each connected client to close its link. */
    public void terminate() throws Exception {
        for (Link link : links) {
            link.send(new EMPPTerminate(), "");
        }
    }

    private String password(String account) {
        String changed = passwords.get(account);
        return changed != null ? changed : data.getProperty("account." + account + ".password");
    }

    private byte[] nextMsgId() {
        byte[] number = BigInteger.valueOf(msgIds.incrementAndGet()).toByteArray();
        byte[] msgId = new byte[10];
        System.arraycopy(number, 0, msgId, 10 - number.length, number.length);
        return msgId;
    }

    private static byte[] md5(byte[]... parts) throws Exception {
        MessageDigest md = MessageDigest.getInstance("MD5");
        for (byte[] part : parts) {
            md.update(part);
        }
        return md.digest();
    }

    /** A connected client: reads PDUs, answers each one. */
    private class Link extends Thread {
        private final Socket socket;

        private String account = "?";

        Link(Socket socket) {
            this.socket = socket;
        }

        public void run() {
            try {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                while (true) {
                    int length = in.readInt();
                    byte[] rest = new byte[length - 4];
                    in.readFully(rest);
                    ByteBuffer pdu = new ByteBuffer();
                    pdu.appendInt(length);
                    pdu.appendBytes(rest);
                    if (!handle(EMPPObject.createEMPP(pdu))) {
                        break;
                    }
                }
            } catch (IOException e) {
                // the client closed the link
            } catch (Exception e) {
                log("<- " + account + " refused: " + e);
            } finally {
                close();
            }
        }

        void close() {
            links.remove(this);
            try {
                socket.close();
            } catch (IOException e) {
            }
        }

        void send(EMPPObject pdu, String detail) throws Exception {
            if (pdu.isRequest()) {
                pdu.assignSequenceNumber();
            }
            byte[] bytes = pdu.getData().getBuffer();
            synchronized (this) {
                OutputStream out = socket.getOutputStream();
                out.write(bytes);
                out.flush();
            }
            log("-> " + account + " " + pdu.getClass().getSimpleName() + " seq " + pdu.getSequenceNumber() + detail);
        }

        private void taken(EMPPObject pdu, String detail) {
            log("<- " + account + " " + pdu.getClass().getSimpleName() + " seq " + pdu.getSequenceNumber() + detail);
        }

        /** @return false when the link is to close */
        private boolean handle(EMPPObject pdu) throws Exception {
            if (pdu instanceof EMPPConnect) {
                return connect((EMPPConnect) pdu);
            }
            if (pdu instanceof EMPPSubmitSM) {
                submit((EMPPSubmitSM) pdu);
            } else if (pdu instanceof EMPPActiveTest) {
                taken(pdu, "");
                send(((EMPPRequest) pdu).getEMPPResponse(), "");
            } else if (pdu instanceof EMPPTerminate) {
                taken(pdu, "");
                send(((EMPPRequest) pdu).getEMPPResponse(), "");
                return false;
            } else if (pdu instanceof EMPPQuestion) {
                EMPPQuestion question = (EMPPQuestion) pdu;
                taken(pdu, ": " + question.getQuestion().replace('\n', ' '));
                EMPPQuestionResp resp = (EMPPQuestionResp) question.getEMPPResponse();
                resp.setQuestionNo(String.valueOf(questionNos.incrementAndGet()));
                send(resp, " question no " + resp.getQuestionNo());
            } else if (pdu instanceof EMPPReqNotice) {
                EMPPReqNotice request = (EMPPReqNotice) pdu;
                taken(pdu, " date " + request.getQueryDate());
                EMPPReqNoticeResp resp = (EMPPReqNoticeResp) request.getEMPPResponse();
                String notice = data.getProperty("notice." + request.getQueryDate());
                resp.setNotice(notice);
                resp.setResult(notice != null ? EMPPReqNoticeResp.RESULT_OK : EMPPReqNoticeResp.RESULT_ERROR);
                send(resp, " result " + resp.getResult() + (notice != null ? ": " + notice : ""));
            } else if (pdu instanceof EMPPSyncAddrBook) {
                byte type = ((EMPPSyncAddrBook) pdu).getAddrBookType();
                taken(pdu, " type " + type);
                EMPPSyncAddrBookResp resp = (EMPPSyncAddrBookResp) ((EMPPRequest) pdu).getEMPPResponse();
                String book = type == EMPPSyncAddrBook.COMMON_ADDRESS_BOOK ? data.getProperty("addrbook.common", "")
                        : type == EMPPSyncAddrBook.PERSONAL_ADDRESS_BOOK ? data.getProperty("addrbook." + account, "") : null;
                resp.setAddrBookType(type);
                resp.setResult(book != null ? EMPPSyncAddrBookResp.RESULT_OK : EMPPSyncAddrBookResp.RESULT_WRONG_TYPE);
                resp.setAddrBook(book != null ? book : "");
                send(resp, " result " + resp.getResult() + ": " + resp.getAddrBook());
            } else if (pdu instanceof EMPPChangePass) {
                EMPPChangePass request = (EMPPChangePass) pdu;
                taken(pdu, "");
                EMPPChangePassResp resp = (EMPPChangePassResp) request.getEMPPResponse();
                if (request.getOldPassword().equals(password(account))) {
                    passwords.put(account, request.getNewPassword());
                    resp.setResult(EMPPChangePassResp.RESULT_OK);
                    resp.setPassword(request.getNewPassword());
                } else {
                    resp.setResult(EMPPChangePassResp.RESULT_VALIDATE_ERROR);
                }
                send(resp, " result " + resp.getResult());
            } else if (pdu instanceof EMPPReqCydalinMsg) {
                String asked = ((EMPPReqCydalinMsg) pdu).getAccount();
                taken(pdu, " account " + asked);
                EMPPCydalinMsgResp resp = (EMPPCydalinMsgResp) ((EMPPRequest) pdu).getEMPPResponse();
                if (password(asked) == null) {
                    resp.setResult(EMPPCydalinMsgResp.RESULT_ACCOUNT_ERROR);
                } else {
                    StringBuffer list = new StringBuffer();
                    for (String[] message : messages) {
                        if (message[1].equals(asked)) {
                            list.append(message[0]).append(' ').append(message[2]).append(' ').append(message[3]).append('\n');
                        }
                    }
                    // the reply holds at most 4096 bytes: the newest messages
                    while (list.length() > 4096) {
                        list.delete(0, list.indexOf("\n") + 1);
                    }
                    resp.setReplayMsg(list.length() > 0 ? list.toString() : "no messages");
                }
                send(resp, " result " + resp.getResult());
            } else if (pdu instanceof EMPPReqCydalinMsgState) {
                String sendId = ((EMPPReqCydalinMsgState) pdu).getSendId();
                taken(pdu, " sendId " + sendId);
                EMPPCydalinMsgStateResp resp = (EMPPCydalinMsgStateResp) ((EMPPRequest) pdu).getEMPPResponse();
                resp.setResult(EMPPCydalinMsgStateResp.RESULT_ERROR);
                for (String[] message : messages) {
                    if (message[0].equals(sendId)) {
                        resp.setResult(EMPPCydalinMsgStateResp.RESULT_OK);
                        resp.setMsgState(message[3]);
                    }
                }
                send(resp, " result " + resp.getResult() + " state " + resp.getMsgState());
            } else if (pdu instanceof EMPPAnswerResp) {
                EMPPAnswerResp resp = (EMPPAnswerResp) pdu;
                taken(pdu, " result " + resp.getResult() + " q_no " + resp.getQuestionNo());
            } else {
                taken(pdu, "");
            }
            return true;
        }

        private boolean connect(EMPPConnect connect) throws Exception {
            String id = connect.getAccountId();
            String password = password(id);
            byte[] authEp = connect.getAuthEp().getBuffer();
            boolean ok = password != null && Arrays.equals(authEp, md5(id.getBytes(), new byte[9],
                    password.getBytes(), String.format("%010d", connect.getTimeStamp()).getBytes()));
            taken(connect, " account " + id);
            EMPPConnectResp resp = (EMPPConnectResp) connect.getEMPPResponse();
            resp.setStatus(ok ? EMPPConnectResp.EMPP_ROK : EMPPConnectResp.EMPP_AUTH_ERROR);
            resp.setAuthEsmp(new ByteBuffer(ok ? md5(new byte[4], authEp, password.getBytes()) : new byte[16]));
            if (ok) {
                account = id;
                resp.setAbility(Integer.parseInt(data.getProperty("account." + id + ".ability", "0")));
                links.add(this);
            }
            send(resp, " status " + resp.getStatus() + " ability " + resp.getAbility());
            return ok;
        }

        private void submit(EMPPSubmitSM submit) throws Exception {
            byte[] msgId = nextMsgId();
            String id = new BigInteger(1, msgId).toString();
            List mobiles = submit.getDstTermId();
            messages.add(new String[] { id, account, mobiles.toString(), EMPPDeliverReport.ShortMessageDelivered });
            taken(submit, " from " + submit.getSrcTermId() + " to " + mobiles + " service " + submit.getServiceId()
                    + (submit instanceof EMPPSubmitSM2 ? " check code " + ((EMPPSubmitSM2) submit).getCheckCode() : "")
                    + ": " + text(submit));
            EMPPSubmitSMResp resp = (EMPPSubmitSMResp) submit.getEMPPResponse();
            resp.setMsgId(msgId);
            resp.setResult(EMPPSubmitSMResp.EMPP_SEND_MSG_OK);
            send(resp, " msgId " + id + " result 0");
            if (submit.getRegister() != EMPPSubmitSM.EMPP_STATUSREPORT_TRUE) {
                return;
            }
            String now = new SimpleDateFormat("yyMMddHHmm").format(new Date());
            for (Object mobile : mobiles) {
                EMPPDeliverReport report = new EMPPDeliverReport();
                report.setMsgId(msgId);
                report.setStat(EMPPDeliverReport.ShortMessageDelivered);
                report.setSubTime(now);
                report.setDoneTime(now);
                report.setDstAddr((String) mobile);
                report.setSeqId(submit.getSequenceNumber());
                EMPPDeliver deliver = new EMPPDeliver();
                deliver.setRegister((byte) 1);
                deliver.setMsgId(msgId);
                deliver.setSrcTermId((String) mobile);
                deliver.setDstAddr(submit.getSrcTermId());
                deliver.setServiceId(submit.getServiceId());
                deliver.setDeliverReport(report);
                send(deliver, " report msgId " + id + " " + report.getStat() + " for " + mobile);
            }
        }

        /** The text, or for a part of a long message its place, and the whole text once all parts came. */
        private String text(EMPPSubmitSM submit) throws Exception {
            if (submit.getTpUdhi() != 1) {
                return submit.getShortMessage().getMessage();
            }
            byte[] bytes = submit.getShortMessage().getData().getBuffer();
            String key = account + "/" + bytes[3];
            int count = bytes[4] & 0xff;
            int index = bytes[5] & 0xff;
            String place = "part " + index + "/" + count;
            synchronized (parts) {
                String[] texts = parts.get(key);
                if (texts == null) {
                    texts = new String[count];
                    parts.put(key, texts);
                }
                texts[index - 1] = new String(bytes, 6, bytes.length - 6, "UTF-16BE");
                if (Arrays.asList(texts).contains(null)) {
                    return place;
                }
                parts.remove(key);
                StringBuffer whole = new StringBuffer();
                for (String text : texts) {
                    whole.append(text);
                }
                return place + ", joined: " + whole;
            }
        }
    }

    /** Arguments: [port, 9981 unless given] [properties file, stubs/gateway.properties unless given]. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        String file = args.length > 1 ? args[1] : "stubs/gateway.properties";
        EmppGateway gateway = new EmppGateway(port, load(file));
        gateway.log("EMPP stand-in gateway on 127.0.0.1:" + gateway.getPort()
                + "; type: mo <mobile> <text> | answer <questionNo> <text> | terminate");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            String[] words = line.trim().split("\\s+", 3);
            try {
                if (words[0].equals("mo") && words.length == 3) {
                    gateway.mo(words[1], words[2]);
                } else if (words[0].equals("answer") && words.length == 3) {
                    gateway.answer(words[1], words[2]);
                } else if (words[0].equals("terminate")) {
                    gateway.terminate();
                } else if (words[0].length() > 0) {
                    gateway.log("type: mo <mobile> <text> | answer <questionNo> <text> | terminate");
                }
            } catch (Exception e) {
                gateway.log("not sent: " + e);
            }
        }
    }

    /** Reads the gateway's data, a UTF-8 properties file. */
    public static Properties load(String file) throws IOException {
        Properties data = new Properties();
        InputStreamReader reader = new InputStreamReader(new FileInputStream(file), "UTF-8");
        try {
            data.load(reader);
        } finally {
            reader.close();
        }
        return data;
    }
}
