/*
 * Sets a canned reply for command 304 on a LoopbackServer and points the pay SDK's static
 * ApiConstants.PAY_URL at it. It then builds a cash-order lookup for C100 and executes it
 * synchronously, and prints the request body the server recorded along with either the failure
 * message or the parsed order fields.
 */
import com.baidu.bdgame.sdk.payment.ApiConstants;
import com.baidu.bdgame.sdk.payment.OrderInfo;
import com.baidu.bdgame.sdk.payment.OrderSerialRequest;
import com.baidu.bdgame.sdk.payment.ResultWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.LoopbackServer;

/**
 * Looks up one order (command 304) on the loopback pay server and prints what came back.
 * Run: mvn -q test -Dtest=PayExample
 */
@RunWith(RobolectricTestRunner.class)
public class PayExample {

    @Test
    public void lookUpOrder() throws Exception {
        final LoopbackServer server = new LoopbackServer();
        try {
            // Used only for a request whose JSON body has CommandID 304; any other request, or a
            // body that is not JSON, gets {"errno":1}.
            server.setReply(304, "{\"errno\":0,\"CashOrderSerial\":\"C100\",\"CooperatorOrderSerial\":\"G7\","
                    + "\"OrderMoney\":\"6.00\",\"OrderStatus\":\"1\",\"StatusMsg\":\"paid\"}");
            // A static field, so it keeps pointing at this port after the test.
            ApiConstants.PAY_URL = server.url("/pay");

            final ResultWrapper<String, OrderInfo> reply = OrderSerialRequest
                    .newCashOrder(RuntimeEnvironment.getApplication(), "token", "C100").execute();

            // get(0) throws if execute() sent nothing to the server.
            System.out.println("sent:  " + server.received().get(0).text());
            // A null result marks failure, and message then says why.
            if (reply.result == null) {
                System.out.println("failed: " + reply.message);
            } else {
                final OrderInfo order = reply.result;
                System.out.println("order: " + order.getCashOrderSerial() + " (game order "
                        + order.getCooperatorOrderSerial() + "), " + order.getOrderMoney() + " hundredths, status "
                        + order.getOrderStatus() + " " + order.getStatusMsg());
            }
        } finally {
            // In finally, so the server is stopped even when the lookup throws.
            server.stop();
        }
    }
}
