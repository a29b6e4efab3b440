/*
 * Drives EmppApi from the command line. connect logs in with a listener that prints each received
 * PDU, each closure and each error. isConnected then decides whether to go on. If logged in,
 * submitMsg sends the text to the comma-split mobiles under the service id, and each response is
 * printed. The main thread then reads standard input only to hold the link open, and
 * terminateAsync ends the session once input stops.
 */
import com.calnolor.esmp.esms.empp.EMPPConnectResp;
import com.calnolor.esmp.esms.empp.EMPPObject;
import com.calnolor.esmp.esms.empp.EMPPRecvListener;
import com.calnolor.esmp.esms.empp.EMPPSubmitSMResp;
import com.calnolor.esmp.esms.empp.EmppApi;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * A caller of the library: logs in, sends a text to some mobiles, then prints what the gateway
 * sends until standard input ends or gives an empty line.
 * Arguments: host port account password serviceId mobiles(comma-separated) text
 */
public class EmppExample {

    public static void main(String[] args) throws Exception {
        // Exactly seven arguments are needed, in the order the usage line prints; any other count
        // prints that line and exits without connecting.
        if (args.length != 7) {
            System.out.println("arguments: host port account password serviceId mobile1,mobile2 text");
            return;
        }
        EmppApi api = new EmppApi();
        // args[1] must parse as an int, or parseInt throws before any connection is tried.
        EMPPConnectResp login = api.connect(args[0], Integer.parseInt(args[1]), args[2], args[3], new EMPPRecvListener() {
            public void onMessage(EMPPObject empp) {
                System.out.println("received: " + empp.debugString());
            }

            public void OnClosed(Object conn) {
                System.out.println("closed: " + conn);
            }

            public void OnError(Exception e) {
                System.out.println("error: " + e);
            }
        });
        // Login is judged by isConnected, not by the reply; the reply only supplies the printed
        // status, and may be null.
        if (!api.isConnected()) {
            System.out.println("login failed: " + (login == null ? "no reply" : "status " + login.getStatus()));
            return;
        }
        System.out.println("logged in as " + args[2] + ", ability " + api.getAbility());
        // The sixth argument is split on commas, so "a,b" gives two mobiles; the fifth argument is
        // the service id.
        EMPPSubmitSMResp[] responses = api.submitMsg(args[6], args[5].split(","), args[4]);
        for (int i = 0; i < responses.length; i++) {
            System.out.println("submitted: " + responses[i]);
        }
        System.out.println("connected; an empty line or the end of input disconnects");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        // The empty body only consumes lines; the loop stops at the first empty line, or when
        // readLine returns null at end of input.
        for (String line = in.readLine(); line != null && line.length() > 0; line = in.readLine()) {
        }
        api.terminateAsync();
    }
}
