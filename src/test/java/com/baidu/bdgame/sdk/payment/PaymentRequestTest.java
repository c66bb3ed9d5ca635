/*
 * Runs each payment request's execute() against a LoopbackServer assigned to ApiConstants.PAY_URL,
 * and checks both what was sent and how the reply is parsed. run checks the envelope's CommandID
 * and RequestType and compares the Content object key by key, with a length check so that no extra
 * field goes unnoticed. outcomes replays one request over a series of reply variants and joins
 * each result, or each error message, with semicolons. requires uses outcomes to rename one field
 * at a time and expects a missing-field message. Replies are written with single quotes and turned
 * into JSON only when handed to the server.
 */
package com.baidu.bdgame.sdk.payment;

import static org.junit.Assert.*;

import android.content.Context;

import java.util.*;
import java.util.function.Function;

import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.LoopbackServer;

/** Requests through execute() against the loopback pay server; ' stands for " in JSON. */
@RunWith(RobolectricTestRunner.class)
public class PaymentRequestTest {

    /**
     * A reply with every field an order result needs; valueRules swaps the '12.5' and '1' values
     * to probe money and status parsing.
     */
    private static final String ORDER = "{'errno':0,'CashOrderSerial':'C','CooperatorOrderSerial':'O',"
            + "'OrderMoney':'12.5','OrderStatus':'1','StatusMsg':'s'}";
    /**
     * %s fills SmsConfirm; SMS1 sets it to 1, which parses as true.
     */
    private static final String SMS = "{'errno':0,'SmsConfirm':'%s','CashOrderSerial':'C','BankOrderSerial':'B'}";
    private static final String SMS1 = String.format(SMS, "1");
    private static final String CASH = "{'errno':0,'CashOrderSerial':'C'}";
    private static final String OK = "{'errno':0}";

    /**
     * pay has no bank info and suits requests that send only PayID; bank carries bank id BK for
     * BankCardPayRequest.
     */
    private final PaymentSession<?> pay = new PaymentSession<>("P1", null);
    private final PaymentSession<BankInfo> bank = new PaymentSession<>("P1", new BankInfo("BK"));
    private final RequestConfig cfg = new RequestConfig();
    private final BankCardInfo card = new BankCardInfo();
    private final BindCardResult bound = new BindCardResult();
    private LoopbackServer server;
    private Context ctx;

    @Before
    public void start() throws Exception {
        server = new LoopbackServer();
        // PAY_URL is static, so every request in a test posts to this server; badReplies later
        // points it at another path.
        ApiConstants.PAY_URL = server.url("/pay");
        ctx = RuntimeEnvironment.getApplication();
        // These values reappear in the expected Content: BindId b, BankOrderSerial B and
        // CashOrderSerial C.
        card.setBindId("b");
        bound.setBankOrderSerial("B");
        bound.setCashOrderSerial("C");
    }

    @After
    public void stop() {
        server.stop();
    }

    /** Runs r against reply; checks it sent cmd, RequestType 2 and exactly this content. */
    private <T> ResultWrapper<String, T> run(final ApiRequest<T> r, final int cmd, final String reply,
            final String content) throws Exception {
        server.setReply(cmd, reply.replace('\'', '"'));
        ResultWrapper<String, T> w = r.execute();
        List<LoopbackServer.Received> got = server.received();
        // Only the last received request is checked, since earlier calls in the same test share
        // the server.
        JSONObject env = new JSONObject(got.get(got.size() - 1).text());
        JSONObject sent = env.getJSONObject("Content");
        JSONObject want = new JSONObject(content);
        // Both numbers go into one string, such as 358 2, so a mismatch shows which part differs.
        assertEquals(cmd + " 2", env.getInt("CommandID") + " " + env.getInt("RequestType"));
        // An equal key count plus a match for each expected key means Content holds exactly these
        // fields; opt returns null for an absent key, which fails the comparison.
        assertEquals(sent.toString(), want.length(), sent.length());
        for (Iterator<String> k = want.keys(); k.hasNext();) {
            String n = k.next();
            assertEquals(n, want.get(n), sent.opt(n));
        }
        return w;
    }

    /** Runs r once per value put in the reply template: f(result), or the message if none. */
    private <T> String outcomes(final ApiRequest<T> r, final int cmd, final String template,
            final Function<T, Object> f, final String... values) {
        StringBuilder got = new StringBuilder();
        for (String v : values) {
            server.setReply(cmd, String.format(template, v).replace('\'', '"'));
            ResultWrapper<String, T> w = r.execute();
            // A null result counts as failure, so the message is recorded instead; for example,
            // values 1 and 0 give true;false;.
            got.append(w.result == null ? w.message : f.apply(w.result)).append(';');
        }
        return got.toString();
    }

    /** Renames each field of a good reply in turn: it is named as missing. */
    private void requires(final ApiRequest<?> r, final int cmd, final String good, final String... fields) {
        for (String f : fields) {
            // Replaces the quoted name with '%s', and outcomes then formats it with -, so
            // 'CashOrderSerial' becomes '-' and the real field is gone.
            String renamed = good.replace("'" + f + "'", "'%s'");
            // The identity function is reached only if parsing wrongly succeeds, and its output
            // then fails the assertion.
            assertEquals("missing field: " + f + ";", outcomes(r, cmd, renamed, x -> x, "-"));
        }
    }

    private static String show(final BindCardResult b) {
        return b.isSmsConfirm() + " " + b.getCashOrderSerial() + " " + b.getBankOrderSerial();
    }

    @Test
    public void activityList() throws Exception {
        // The entry 7, which is not an object, and the entry without an ActivityId are both left
        // out, leaving one activity.
        ActivityList l = run(ActivityListRequest.create(ctx, "T"), 374, "{'errno':0,'ActivityList':[{'ActivityId':'A',"
                + "'ActivityMsg':'m','ActivityUrl':'u'},7,{'ActivityMsg':'x'}],'ActivityInfo':{'ActivityMsg':'im',"
                + "'ActivityUrl':'iu'}}", "{'AccessToken':'T'}").result;
        ActivityItem a = l.getActivities().get(0);
        assertEquals("1 A m u", l.getActivities().size() + " " + a.getActivityId() + " " + a.getActivityMsg() + " "
                + a.getActivityUrl());
        assertEquals("im iu", l.getActivityInfo().getActivityMsg() + " " + l.getActivityInfo().getActivityUrl());
    }

    @Test
    public void bankCardBind() throws Exception {
        // createWithCvv sends PayType 8 and Cvv2 under 358; createWithoutCvv sends IdCard and
        // RealName under 379 and no PayType.
        assertEquals("true C B", show(run(BankCardBindRequest.createWithCvv(ctx, "n", "v", "c", "m", pay, cfg), 358,
                SMS1, "{'PayID':'P1','PayType':8,'CardNo':'n','ValidThru':'v','Cvv2':'c','MobilePhone':'m'}").result));
        assertEquals("false C B", show(run(BankCardBindRequest.createWithoutCvv(ctx, "n", "m", "i", "r", pay, cfg), 379,
                String.format(SMS, "0"), "{'PayID':'P1','CardNo':'n','MobilePhone':'m','IdCard':'i','RealName':'r'}")
                .result));
    }

    @Test
    public void bankCardList() throws Exception {
        String content = "{'AccessToken':'T','PayID':'P1'}";
        List<BankCardInfo> l = run(BankCardListRequest.create(ctx, pay, "T"), 357,
                "{'errno':0,'CardList':[{'BindId':'b','CardLast':'1234','CardName':'n'}]}", content).result;
        BankCardInfo c = l.get(0);
        assertEquals("1 b 1234 n", l.size() + " " + c.getBindId() + " " + c.getCardLast() + " " + c.getCardName());
        // The refresh variant goes out under 378 with the same Content; a reply without CardList
        // gives an empty list, not a failure.
        assertTrue(run(BankCardListRequest.createRefresh(ctx, pay, "T"), 378, OK, content).result.isEmpty());
    }

    @Test
    public void bankCardPay() throws Exception {
        BankCardPayRequest r = BankCardPayRequest.create(ctx, bank, cfg);
        r.setCardNo("n");
        r.setCardPwd("pw");
        assertEquals("C", run(r, 362, CASH, "{'PayID':'P1','PayType':2,'BankId':'BK','CardNo':'n','CardPwd':'pw'}")
                .result.getCashOrderSerial());
    }

    @Test
    public void bankCardSms() throws Exception {
        String content = "{'AccessToken':'T','BankOrderSerial':'B','PayID':'P1'}";
        // An accepted request leaves message null; the resend variant goes out under 382 with
        // identical Content.
        assertNull(run(BankCardSmsRequest.create(ctx, pay, bound, "T"), 363, OK, content).message);
        run(BankCardSmsRequest.createResend(ctx, pay, bound, "T"), 382, OK, content);
    }

    @Test
    public void confirmBindCard() throws Exception {
        // The shared tail of the expected Content; the normal variant adds PayType 0, the quick
        // one sends no PayType, and both report ok.
        String content = "'PayID':'P1','AccessToken':'T','BankOrderSerial':'B','CashOrderSerial':'C',"
                + "'ValidateCode':'v'}";
        assertEquals("ok", run(ConfirmBindCardRequest.create(ctx, pay, cfg, bound, "T", "v"), 360, OK,
                "{'PayType':0," + content).message);
        assertEquals("ok", run(ConfirmBindCardRequest.createQuick(ctx, pay, cfg, bound, "T", "v"), 381, OK,
                "{" + content).message);
    }

    @Test
    public void existingCardSms() throws Exception {
        assertEquals("true C B", show(run(ExistingCardSmsRequest.create(ctx, card, pay, cfg), 359,
                SMS1, "{'PayID':'P1','PayType':8,'BindId':'b'}").result));
        assertEquals("false C B", show(run(ExistingCardSmsRequest.createResend(ctx, card, pay, cfg), 380,
                String.format(SMS, "0"), "{'PayID':'P1','BindId':'b'}").result));
    }

    @Test
    public void mergePayment() throws Exception {
        // With a new RequestConfig, MergePayment goes out empty and CpRate as the string 0.
        assertEquals("C", run(MergePaymentRequest.create(ctx, cfg), 369, CASH,
                "{'PayType':0,'MergePayment':'','CpRate':'0'}").result.getCashOrderSerial());
    }

    @Test
    public void orderSerial() throws Exception {
        // OrderMoney 12.5 becomes 1250, the amount times 100; ActivityInfo is optional and is null
        // when absent, as the second call shows.
        OrderInfo o = run(OrderSerialRequest.newCashOrder(ctx, "T", "C"), 304,
                ORDER.replace("}", ",'ActivityInfo':'a'}"), "{'CashOrderSerial':'C','AccessToken':'T'}").result;
        assertEquals("C O 1250 1 s a", o.getCashOrderSerial() + " " + o.getCooperatorOrderSerial() + " "
                + o.getOrderMoney() + " " + o.getOrderStatus() + " " + o.getStatusMsg() + " " + o.getActivityInfo());
        assertNull(run(OrderSerialRequest.newCooperatorOrder(ctx, "T", "O"), 305, ORDER,
                "{'CooperatorOrderSerial':'O','AccessToken':'T'}").result.getActivityInfo());
    }

    @Test
    public void parameter() throws Exception {
        ParameterResult p = run(ParameterRequest.create(ctx, pay, cfg), 367,
                "{'errno':0,'CashOrderSerial':'C','Parameter':'x=1'}", "{'PayID':'P1','PayType':5}").result;
        assertEquals("C x=1", p.getCashOrderSerial() + " " + p.getParameter());
    }

    @Test
    public void payJump() throws Exception {
        JumpUrlResult r = run(PayJumpRequest.create(ctx, pay, cfg), 355,
                "{'errno':0,'CashOrderSerial':'C','JumpURL':'http://j'}", "{'PayID':'P1','PayType':6}").result;
        assertEquals("C http://j", r.getCashOrderSerial() + " " + r.getJumpUrl());
    }

    @Test
    public void missingFields() {
        // Both SMS-style requests need all three of these fields.
        String[] sms = {"SmsConfirm", "CashOrderSerial", "BankOrderSerial"};
        requires(BankCardBindRequest.createWithCvv(ctx, "n", "v", "c", "m", pay, cfg), 358, SMS1, sms);
        requires(ExistingCardSmsRequest.create(ctx, card, pay, cfg), 359, SMS1, sms);
        // Every field of a card entry is required.
        requires(BankCardListRequest.create(ctx, pay, "T"), 357, "{'errno':0,'CardList':[{'BindId':'b',"
                + "'CardLast':'1','CardName':'n'}]}", "BindId", "CardLast", "CardName");
        requires(BankCardPayRequest.create(ctx, bank, cfg), 362, CASH, "CashOrderSerial");
        requires(MergePaymentRequest.create(ctx, cfg), 369, CASH, "CashOrderSerial");
        requires(OrderSerialRequest.newCashOrder(ctx, "T", "C"), 304, ORDER, "CashOrderSerial", "CooperatorOrderSerial",
                "OrderMoney", "OrderStatus", "StatusMsg");
        requires(ParameterRequest.create(ctx, pay, cfg), 367, CASH.replace("}", ",'Parameter':'p'}"),
                "CashOrderSerial", "Parameter");
        requires(PayJumpRequest.create(ctx, pay, cfg), 355, CASH.replace("}", ",'JumpURL':'u'}"),
                "CashOrderSerial", "JumpURL");
    }

    @Test
    public void valueRules() {
        // For SmsConfirm, 1 and -1 read as true and 0 as false, while x is invalid.
        String sms = "true;true;false;invalid field: SmsConfirm;";
        assertEquals(sms, outcomes(BankCardBindRequest.createWithCvv(ctx, "n", "v", "c", "m", pay, cfg), 358,
                SMS, BindCardResult::isSmsConfirm, "1", "-1", "0", "x"));
        assertEquals(sms, outcomes(ExistingCardSmsRequest.create(ctx, card, pay, cfg), 359, SMS,
                BindCardResult::isSmsConfirm, "1", "-1", "0", "x"));
        OrderSerialRequest o = OrderSerialRequest.newCashOrder(ctx, "T", "C");
        String status = "invalid field: OrderStatus;";
        // OrderStatus accepts 0, 1 and 2; 3 and x are both invalid.
        assertEquals("0;1;2;" + status + status, outcomes(o, 304, ORDER.replace("'1'", "'%s'"),
                OrderInfo::getOrderStatus, "0", "1", "2", "3", "x"));
        // Money is inserted quoted, except null: ' 3 ' is trimmed to 300, x is invalid, and a JSON
        // null counts as missing.
        assertEquals("1250;499;300;invalid field: OrderMoney;missing field: OrderMoney;", outcomes(o, 304,
                ORDER.replace("'12.5'", "%s"), OrderInfo::getOrderMoney, "'12.5'", "'4.99'", "' 3 '", "'x'", "null"));
        // A card entry that is not an object fails the whole reply, unlike the activity list,
        // which skips such an entry.
        assertEquals("invalid field: CardList;", outcomes(BankCardListRequest.create(ctx, pay, "T"), 357,
                "{'errno':0,'CardList':[7]}", x -> x, ""));
    }

    @Test
    public void badReplies() {
        ParameterRequest p = ParameterRequest.create(ctx, pay, cfg);
        ResultWrapper<String, ParameterResult> w = p.execute();
        // With no reply set for 367, the request is declined with errno 1 and has no result.
        assertEquals("declined: errno 1 null", w.message + " " + w.result);
        // Text that is not JSON and an empty object both give an unreadable-reply message.
        String got = outcomes(p, 367, "%s", x -> x, "oops", "{}");
        assertTrue(got, got.matches("(unreadable reply[^;]*;){2}"));
        // After setCollectStatus(500), the /collect path answers 500, and the failed request's
        // message ends with that status.
        server.setCollectStatus(500);
        ApiConstants.PAY_URL = server.url("/collect");
        got = outcomes(ParameterRequest.create(ctx, pay, cfg), 367, "%s", x -> x, "");
        assertTrue(got, got.endsWith("HTTP 500;"));
    }
}
