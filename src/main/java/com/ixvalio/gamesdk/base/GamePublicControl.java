/*
 * Keeps one WebSocket connection to a game server for one session and turns its traffic into
 * callback events. The nested Builder gathers url, token, uid, sessionId, flags, a ControlCallback
 * and up to five game handlers; build() creates the controller and binds each non-null handler to
 * it. connectSocket checks the parameters and opens the socket; on open it sends a game-status
 * request, starts a heartbeat loop and notifies the callback. Incoming text is reposted to a
 * main-thread Handler, filtered by sessionId and routed by msgType either to this class's own
 * parser or to one game handler. On close the heartbeat stops and, unless closeSocket set isClose
 * or autoReconnect is off, a retry with a doubling delay is scheduled.
 */
package com.ixvalio.gamesdk.base;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.ixvalio.gamesdk.GroupPlay;
import com.ixvalio.gamesdk.NoticeBean;
import com.ixvalio.gamesdk.PlayerBean;
import com.ixvalio.gamesdk.chess.ChessPlay;
import com.ixvalio.gamesdk.paint.PaintPlay;
import com.ixvalio.gamesdk.tofu.TofuPlay;
import com.ixvalio.gamesdk.undercover.UndercoverPlay;

import java.net.URI;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GamePublicControl{

    /**
     * Fully qualified class name, used as the log tag by the one-argument printLog.
     */
    public String TAG = GamePublicControl.class.getName();

    /**
     * Stays null until connectSocket passes checkParameter; socketIsClose treats null as closed,
     * so every request method does nothing before a connection exists.
     */
    public WebSocketClient webSocketClient;

    /**
     * reconnect tests connectNum <= MAX_NUM before incrementing, so from 0 it makes attempts with
     * connectNum 1 through 6 (delays of 2, 4, 8, 16, 32 and 64 seconds) before giving up.
     */
    public static final int MAX_NUM = 5;
    /**
     * Incremented on the reconnect thread before each wait, and reset to 0 in onOpen, so each new
     * disconnect starts its backoff at 2 seconds again.
     */
    public int connectNum = 0;                 //当前重连次数
    public Builder builder;

    /**
     * Every socket callback is reposted to this main-looper handler, so dealData and all
     * baseCallback calls run on the main thread; once removeHandle sets it to null the socket
     * callbacks post nothing.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Lowercase hex MD5 of the app's first signing certificate, or null if the lookup failed; sent
     * as androidSign in getGameStatus.
     */
    public String md5Signature;
    public String packageName;

    /**
     * Time of the last heartbeat; it starts at 0, so the first heartbeat run always sends.
     */
    public long sendTime = 0L;
    /**
     * 30 000 ms, used both as the minimum gap between heartbeats and as the delay before the
     * runnable runs again.
     */
    public static final long HEART_BEAT_RATE = 30 * 1000;
    public static final int MILLIS = 2;

    /**
     * Set only by closeSocket, and only while handler is non-null; onClose skips auto-reconnect
     * when it is true, and this class never clears it.
     */
    public boolean isClose = false;

    /**
     * Posted first from onOpen, then reposts itself every HEART_BEAT_RATE while the socket is
     * open. The elapsed-time test stops a second copy, posted early, from sending twice: with
     * sendTime at 10 000 and a run at 25 000, 15 000 < 30 000 so nothing is sent.
     */
    public Runnable heartBeatRunnable = new Runnable() {
        @Override
        public void run() {
            //如果超过设置的时间会发送心跳包
            if (System.currentTimeMillis() - sendTime >= HEART_BEAT_RATE) {
                sendTime = System.currentTimeMillis();
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("command", "100");
                    jsonObject.put("time", System.currentTimeMillis());
                    // send repeats this closed check, so this branch only chooses which message
                    // gets logged.
                    if (socketIsClose()) {
                        printLog("发送心跳包失败,连接已断开了");
                    } else {
                        printLog("发送心跳包");
                        send(jsonObject.toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // The loop ends by no longer rescheduling once the socket is closed; onClose and
            // closeSocket also remove any post still queued.
            if ( !socketIsClose()) {
                handler.postDelayed(this, HEART_BEAT_RATE);
            }
        }
    };

    /**
     * An instance made here has a null builder, and printLog, socketIsClose and every request
     * method read builder, so only instances from Builder.build() can use them.
     */
    public GamePublicControl(){
    }

    /**
     * Reads the signature and package name once, through builder.context, so the context must be
     * non-null when build() is called.
     */
    private GamePublicControl(Builder builder){
        this.builder = builder;
        this.md5Signature = getMD5Signature(builder.context);
        this.packageName = builder.context.getPackageName();
    }


    /**
     * Hashes the first entry of the package's signature array and hex-encodes the 16-byte digest
     * into 32 characters. Only NameNotFoundException and NoSuchAlgorithmException are caught, and
     * both lead to null; other runtime exceptions are not caught here.
     */
    private String getMD5Signature(Context context){
        try {
            final MessageDigest digest = MessageDigest.getInstance("MD5");
            final PackageManager packageManager = context.getPackageManager();
            final String packageName = context.getPackageName();
            final PackageInfo packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            final Signature[] signatures = packageInfo.signatures;
            byte[] sig = signatures[0].toByteArray();

            byte[] result = digest.digest(sig);
            StringBuilder buffer = new StringBuilder();
            // 字节数组转换为 十六进制 数
            for (int i = 0; i < result.length; i++) {
                // Masking turns the signed byte into 0..255 first: byte -16 becomes 240 and gives
                // "f0", while unmasked it would widen to the int -16 and print "fffffff0".
                String temp = Integer.toHexString(result[i] & 0xff);// 与运算
                // Pads one-digit values so every byte takes two characters: byte 10 gives "a",
                // written as "0a".
                if (temp.length() == 1) {
                    buffer.append("0");
                }
                buffer.append(temp);
            }
            return buffer.toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }




    /*****WebSocket***/
    private void initSocket(final String url){
        // URI.create throws IllegalArgumentException on a malformed url; checkParameter only
        // rejects an empty one.
        URI uri = URI.create(url);
        // The library calls these overrides on its own threads, which is why each one hands its
        // work to handler instead of calling the callback directly.
        webSocketClient = new WebSocketClient(uri) {
            @Override
            public void onOpen(ServerHandshake serverHandshake) {
                printLog(TAG, "socket连接成功");
                connectNum = 0;
                // Sent straight from the socket thread, so the status request is the first message
                // after the handshake, ahead of the first heartbeat.
                getGameStatus();
                if (handler != null) {
                    // The first heartbeat run happens at once; since sendTime is 0 or at least 30
                    // s old after a reconnect, it sends right away.
                    handler.post(heartBeatRunnable);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (builder.baseCallback != null) {
                                builder.baseCallback.onConnectSuccess();
                            }
                        }
                    });
                }
            }

            @Override
            public void onMessage(final String msg) {
                printLog("接收服务器消息: "+msg);
                if (handler != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            dealData(msg);
                        }
                    });
                }
            }

            @Override
            public void onClose(int i, String s, boolean remote) {
                printLog("socket连接关闭:"+s);
                if (handler != null) {
                    // Clears the heartbeat together with every queued post, including dealData
                    // runs for messages that arrived just before the close. onConnectClose is
                    // posted after this, so it still runs.
                    handler.removeCallbacksAndMessages(null);
                    // Retries only for disconnects the app did not ask for; closeSocket sets
                    // isClose first, so a deliberate close is not reopened.
                    if (builder.autoReconnect && !isClose) {
                        GamePublicControl.this.reconnect();
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (builder.baseCallback != null) {
                                builder.baseCallback.onConnectClose();
                            }
                        }
                    });
                }
            }

            @Override
            public void onError(final Exception e) {
                printLog(TAG, "socket连接错误:"+e.getMessage());
                if (handler != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (builder.baseCallback != null) {
                                // Errors only report to the callback; retries start from onClose,
                                // never from here.
                                builder.baseCallback.onConnectFailed(e.getMessage());
                            }
                        }
                    });
                }
            }
        };
        webSocketClient.connect();
    }

    /**
     * Messages without a sessionId are dropped silently, and a different one is logged and
     * dropped. optInt gives 0 for a missing msgType, so such a message goes to parsingData.
     * Unknown msgType values and game types with no handler set are ignored. The catch of
     * Exception also swallows runtime errors thrown inside the handlers' parsingData.
     */
    private void dealData(String msg){
        try {
            JSONObject jsonObject = new JSONObject(msg);
            String sessionId = jsonObject.optString("sessionId");
            if (TextUtils.isEmpty(sessionId)) {
                return;
            }
            // TextUtils.equals accepts nulls, so an unset builder.sessionId only matches a message
            // whose sessionId is also null; empty ones have already returned.
            if ( !TextUtils.equals(builder.sessionId, sessionId)) {
                printLog(TAG, "sessionId不一致");
                return;
            }
            switch (jsonObject.optInt("msgType")) {
                case 0:
                    parsingData(msg);
                    break;
                case 1:
                    if (builder.groupPlay != null) {
                        builder.groupPlay.parsingData(msg);
                    }
                    break;
                case 2:
                    if (builder.paintPlay != null) {
                        builder.paintPlay.parsingData(msg);
                    }
                    break;
                case 3:
                    if (builder.chessPlay != null) {
                        builder.chessPlay.parsingData(msg);
                    }
                    break;
                case 4:
                    if (builder.undercoverPlay != null) {
                        builder.undercoverPlay.parsingData(msg);
                    }
                    break;
                case 5:
                    if (builder.tofuPlay != null) {
                        builder.tofuPlay.parsingData(msg);
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only commands 1, 2 and 3 are handled; a missing command reads as 0 and, like other values,
     * is ignored. JSONException is caught here, while runtime exceptions reach dealData's catch.
     */
    private void parsingData(String json){
        try {
            JSONObject jsonObject = new JSONObject(json);
            int command = jsonObject.optInt("command");
            switch (command) {
                case 1:
                    //当前游戏场景
                    final JSONObject statusObject = jsonObject.optJSONObject("body");
                    if (statusObject != null) {
                        GameStatusBean statusBean = new GameStatusBean();
                        // Only gameStatus 1 counts as gaming; a missing or other value gives
                        // false, and gameType and num default to 0.
                        statusBean.setGaming(statusObject.optInt("gameStatus") == 1);
                        statusBean.setGameType(statusObject.optInt("gameType", 0));
                        statusBean.setGameNumber(statusObject.optInt("num", 0));
                        if (builder.baseCallback != null) {
                            builder.baseCallback.onGameStatus(statusBean);
                        }
                    }
                    break;
                case 2:
                    //群成员列表
                    final JSONObject object = jsonObject.optJSONObject("body");
                    if (object == null) {
                        return;
                    }
                    // Without a members array an empty list is still delivered to the callback.
                    final JSONArray array = object.optJSONArray("members");
                    final List<PlayerBean> list = new ArrayList<>();
                    if (array != null) {
                        JSONObject memberObject;
                        for (int i = 0; i < array.length(); i++) {
                            PlayerBean playerBean = new PlayerBean();
                            // optJSONObject gives null for an entry that is not an object; the
                            // following optString call then throws NullPointerException, which
                            // dealData catches, so the whole list is dropped.
                            memberObject = array.optJSONObject(i);
                            playerBean.setUid(memberObject.optString("uid"));
                            playerBean.setNum(memberObject.optInt("num"));
                            playerBean.setHeadImg(memberObject.optString("headImg"));
                            playerBean.setUname(memberObject.optString("uname"));
                            playerBean.setSeat(memberObject.optInt("seat"));
                            playerBean.setStatus(memberObject.optInt("status"));
                            // role and type default to -1, so an absent field differs from an
                            // explicit 0.
                            playerBean.setRole(memberObject.optInt("role", -1));
                            playerBean.setType(memberObject.optInt("type", -1));
                            // out is true only when isWin is present and exactly 0; a missing
                            // isWin reads as -1 and gives false.
                            playerBean.setOut(memberObject.optInt("isWin", -1) == 0);
                            list.add(playerBean);
                        }
                    }
                    if (builder.baseCallback != null) {
                        // The body's type picks the callback: 1 visitors, 2 gaming players, 3
                        // everyone; any other value drops the list.
                        switch (object.optInt("type")) {
                            case 1:
                                builder.baseCallback.onVisitorPlayerMessage(list);
                                break;
                            case 2:
                                builder.baseCallback.onGamingPlayerMessage(list);
                                break;
                            case 3:
                                builder.baseCallback.onAllPlayerMessage(list);
                                break;
                        }
                    }
                    break;
                case 3:
                    //消息通知
                    JSONObject noticeObject = jsonObject.optJSONObject("body");
                    if (noticeObject == null) {
                        return;
                    }
                    NoticeBean bean = new NoticeBean();
                    bean.setUid(noticeObject.optString("uid"));
                    bean.setText(noticeObject.optString("text"));
                    bean.setType(noticeObject.optInt("type"));
                    bean.setNum(noticeObject.optInt("num"));
                    // Every notice reaches onNoticeMessage first, whatever its type.
                    if (builder.baseCallback != null) {
                        builder.baseCallback.onNoticeMessage(bean);
                    }
                    // Type 4 notices are also passed on by gameType: 13 goes to undercoverPlay and
                    // 14 to tofuPlay; other gameType values reach only the callback.
                    if (bean.getType() == 4) {
                        switch (noticeObject.optInt("gameType")) {
                            case 10://你画我猜
                                if (builder.paintPlay != null) {
                                    builder.paintPlay.dealGameOverMsg(noticeObject);
                                }
                                break;
                            case 12://象棋
                                if (builder.chessPlay != null) {
                                    builder.chessPlay.dealGameOverMsg(noticeObject);
                                }
                                break;
                            case 13:
                                if (builder.undercoverPlay != null) {
                                    builder.undercoverPlay.dealGameOverMsg(noticeObject);
                                }
                                break;
                            case 14:
                                if (builder.tofuPlay != null) {
                                    builder.tofuPlay.dealGameOverMsg(noticeObject);
                                }
                                break;
                        }
                    }
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Checks url, token, uid and sessionId in that order and reports only the first empty one:
     * with url and token both empty, only "url为空" reaches onConnectFailed. This failure is
     * reported on the caller's thread, not through handler.
     */
    private boolean checkParameter(){
        if (TextUtils.isEmpty(builder.url)) {
            printLog(TAG, "url为空");
            if (builder.baseCallback != null) {
                builder.baseCallback.onConnectFailed("url为空");
            }
            return false;
        }
        if (TextUtils.isEmpty(builder.token)) {
            printLog(TAG, "token为空");
            if (builder.baseCallback != null) {
                builder.baseCallback.onConnectFailed("token为空");
            }
            return false;
        }
        if (TextUtils.isEmpty(builder.uid)) {
            printLog(TAG, "uid为空");
            if (builder.baseCallback != null) {
                builder.baseCallback.onConnectFailed("uid为空");
            }
            return false;
        }
        if (TextUtils.isEmpty(builder.sessionId)) {
            printLog(TAG, "sessionId为空");
            if (builder.baseCallback != null) {
                builder.baseCallback.onConnectFailed("sessionId为空");
            }
            return false;
        }
        return true;
    }

    private void printLog(String content){
        printLog(TAG, content);
    }

    /**
     * Each call starts a new thread that waits and then reconnects the same client. If that
     * attempt closes again, onClose calls reconnect once more, which chains the attempts until
     * connectNum passes MAX_NUM or onOpen resets it.
     */
    private void reconnect() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (connectNum <= MAX_NUM){
                    try {
                        connectNum ++;
                        // The cast applies to the power before the multiply: at connectNum 3,
                        // (int) 8.0 * 1000 gives an 8000 ms wait.
                        Thread.sleep((int) Math.pow(2, connectNum) * 1000);//2的n次方秒后重连
                        printLog("重新连接中,当前重连次数为第"+connectNum+"次,最大次数为"+MAX_NUM+"次");
                        webSocketClient.reconnect();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } else{
                    printLog("重连次数超过"+MAX_NUM+"次,请检查网络");
                }
            }
        }).start();
    }

    /**
     * 获取基本参数
     */
    private JSONObject getPublicParameter() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("sessionId", builder.sessionId);
        jsonObject.put("msgType", 0);
        jsonObject.put("command", 0);
        jsonObject.put("time", System.currentTimeMillis());
        return jsonObject;
    }

    /**
     * 获取游戏场景
     */
    public void getGameStatus(){
        if (socketIsClose()) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("sessionId", builder.sessionId);
            jsonObject.put("accountSecToken", builder.token);
            jsonObject.put("time", System.currentTimeMillis());
            jsonObject.put("command", 0);
            jsonObject.put("msgType", 0);
            jsonObject.put("msgId", UUID.randomUUID());
            jsonObject.put("androidSign", md5Signature);
            jsonObject.put("androidPage", packageName);
            jsonObject.put("client", "android");
            jsonObject.put("version", "3.0.0");
            JSONObject object = new JSONObject();
            object.put("operator", 0);
            jsonObject.put("body", object);
            // 日志中不输出 token
            JSONObject logObject = new JSONObject(jsonObject.toString());
            logObject.remove("accountSecToken");
            printLog(TAG, logObject.toString());
            // Sent through the client directly, not send(), because send logs the full json and
            // would write the token to the log.
            webSocketClient.send(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断Socket是否关闭
     */
    public boolean socketIsClose() {
        if (webSocketClient == null) {
            printLog(TAG, "socket未初始化");
            return true;
        }
        if (webSocketClient.isClosed()) {
            printLog(TAG, "socket已关闭");
            return true;
        }
        return false;
    }

    /**
     * 发送消息
     */
    public void send(String json){
        if (socketIsClose()) {
            return;
        }
        printLog(TAG,"发送给服务器: "+ json);
        webSocketClient.send(json);
    }

    /**
     * 打印 Log
     *
     * @param tag 标志
     * @param msg 内容
     */
    public void printLog(String tag, String msg) {
        if (builder.printLog) {
            Log.i(tag, msg);
        }
    }


    /**
     * 连接Socket
     */
    public void connectSocket(){
        if (checkParameter()) {
            initSocket(builder.url);
        }
    }

    /**
     * 关闭 Socket
     */
    public void closeSocket(){
        if (socketIsClose()) {
            return;
        }
        if (handler != null) {
            handler.removeCallbacks(heartBeatRunnable);
            isClose = true;
        }
        webSocketClient.close();
    }

    /**
     * 选择游戏
     *
     * @param gameType 游戏类型
     */
    public void selectGame(int gameType){
        if (socketIsClose()) {
            return;
        }
        try {
            JSONObject jsonObject = getPublicParameter();
            JSONObject object = new JSONObject();
            object.put("gameType", gameType);
            object.put("operator", 1);
            jsonObject.put("body", object);
            printLog("选择游戏");
            send(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 加入游戏
     */
    public void joinGame(){
        if (socketIsClose()) {
            return;
        }
        try {
            JSONObject jsonObject = getPublicParameter();
            JSONObject object = new JSONObject();
            object.put("operator", 1);
            jsonObject.put("body", object);
            printLog("加入游戏");
            send(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 退出游戏
     */
    public void exitGame(){
        if (socketIsClose()) {
            return;
        }
        try {
            JSONObject jsonObject = getPublicParameter();
            JSONObject object = new JSONObject();
            object.put("operator", 2);
            jsonObject.put("body", object);
            printLog("退出游戏");
            send(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 游戏用户 坐下
     * @param seat 座位
     */
    public void sitDown(int seat){
        if (socketIsClose()) {
            return;
        }
        try {
            JSONObject jsonObject = getPublicParameter();
            JSONObject object = new JSONObject();
            object.put("operator", 3);
            object.put("seat", seat);
            jsonObject.put("body", object);
            printLog("进入座位");
            send(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 游戏用户 坐下 不指定座位
     */
    public void sitDown(){
        if (socketIsClose()) {
            return;
        }
        try {
            JSONObject jsonObject = getPublicParameter();
            JSONObject object = new JSONObject();
            object.put("operator", 3);
            jsonObject.put("body", object);
            printLog("进入座位");
            send(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 游戏用户 离开座位
     */
    public void standUp(){
        if (socketIsClose()) {
            return;
        }
        try {
            JSONObject jsonObject = getPublicParameter();
            JSONObject object = new JSONObject();
            object.put("operator", 4);
            jsonObject.put("body", object);
            printLog("离开座位");
            send(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 开始游戏
     */
    public void startGame(){
        if (socketIsClose()) {
            return;
        }
        try {
            JSONObject jsonObject = getPublicParameter();
            JSONObject object = new JSONObject();
            object.put("operator", 5);
            jsonObject.put("body", object);
            printLog("开始游戏");
            send(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 开始谁是卧底游戏
     * @param empty 对应 body 中的 empty 字段（true 为 1，false 为 0）
     */
    public void startUnderCoverGame(boolean empty){
        if (socketIsClose()) {
            return;
        }
        try {
            JSONObject jsonObject = getPublicParameter();
            JSONObject object = new JSONObject();
            object.put("operator", 5);
            object.put("empty", empty ? 1 : 0);
            jsonObject.put("body", object);
            printLog("开始游戏");
            send(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 关闭 游戏
     */
    public void closeGame(){
        if (socketIsClose()) {
            return;
        }
        try {
            JSONObject jsonObject = getPublicParameter();
            JSONObject object = new JSONObject();
            object.put("operator", 6);
            jsonObject.put("body", object);
            printLog("关闭游戏");
            send(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取观众数据
     */
    public void getVisitorPlayer(){
        if (socketIsClose()) {
            return;
        }
        try {
            JSONObject jsonObject = getPublicParameter();
            JSONObject object = new JSONObject();
            object.put("operator", 7);
            jsonObject.put("body", object);
            printLog("获取观众");
            send(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取游戏玩家数据
     */
    public void getGamingPlayer(){
        if (socketIsClose()) {
            return;
        }
        try {
            JSONObject jsonObject = getPublicParameter();
            JSONObject object = new JSONObject();
            object.put("operator", 8);
            jsonObject.put("body", object);
            printLog("获取玩家");
            send(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取全部成员
     */
    public void getAllPlayer(){
        if (socketIsClose()) {
            return;
        }
        try {
            JSONObject jsonObject = getPublicParameter();
            JSONObject object = new JSONObject();
            object.put("operator", 9);
            jsonObject.put("body", object);
            printLog("获取所有成员");
            send(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取游戏当前流程
     */
    public void getGameCurrent(){
        if (socketIsClose()) {
            return;
        }
        try {
            JSONObject jsonObject = getPublicParameter();
            JSONObject object = new JSONObject();
            object.put("operator", 10);
            jsonObject.put("body", object);
            printLog("获取游戏当前流程");
            send(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears every pending post and drops the handler. After this the socket callbacks no longer
     * reach dealData or baseCallback, and the heartbeat cannot be rescheduled; a second call
     * throws NullPointerException because handler is already null.
     */
    public void removeHandle(){
        handler.removeCallbacksAndMessages(null);
        handler = null;
    }


    //get方法

    public String getSessionId() {
        return builder.sessionId;
    }

    /**
     * 获取指定消息类型的基本参数
     *
     * @param msgType 消息类型
     */
    public JSONObject getPublicParameter(int msgType) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("sessionId", builder.sessionId);
        jsonObject.put("msgType", msgType);
        jsonObject.put("command", 5);
        jsonObject.put("time", System.currentTimeMillis());
        return jsonObject;
    }

    public String getUid() {
        return builder.uid;
    }





    /**
     * The controller keeps this Builder itself, not a copy, so changing a field such as sessionId
     * after build() changes later message filtering and envelopes. autoReconnect starts true and
     * printLog starts false.
     */
    public static class Builder{
        public String url;
        public String token;
        public String uid;
        public String sessionId;
        public boolean printLog;
        public boolean autoReconnect = true;
        public Context context;

        public ControlCallback baseCallback;
        public GroupPlay groupPlay;
        public PaintPlay paintPlay;
        public ChessPlay chessPlay;
        public UndercoverPlay undercoverPlay;
        public TofuPlay tofuPlay;

        /**
         * The context is read during build() to get the package name and signing certificate.
         */
        public Builder(Context context){
            this.context = context;
        }

        public Builder url(String url){
            this.url = url;
            return this;
        }
        public Builder token(String token){
            this.token = token;
            return this;
        }
        public Builder uid(String uid){
            this.uid = uid;
            return this;
        }
        public Builder sessionId(String sessionId){
            this.sessionId = sessionId;
            return this;
        }
        public Builder printLog(boolean printLog){
            this.printLog = printLog;
            return this;
        }
        public Builder autoReconnect(boolean autoReconnect){
            this.autoReconnect = autoReconnect;
            return this;
        }

        public Builder controlCallback(ControlCallback baseCallback){
            this.baseCallback = baseCallback;
            return this;
        }
        public Builder groupPlay(GroupPlay groupPlay){
            this.groupPlay = groupPlay;
            return this;
        }
        public Builder paintPlay(PaintPlay paintPlay){
            this.paintPlay = paintPlay;
            return this;
        }
        public Builder chessPlay(ChessPlay chessPlay){
            this.chessPlay = chessPlay;
            return this;
        }

        public Builder undercoverPlay(UndercoverPlay undercoverPlay) {
            this.undercoverPlay = undercoverPlay;
            return this;
        }

        public Builder tofuPlay(TofuPlay tofuPlay) {
            this.tofuPlay = tofuPlay;
            return this;
        }

        /**
         * Creates the controller, then calls bindControl on each handler that was set, passing
         * that same controller. It does not connect; connectSocket must be called next. Calling
         * build() twice gives two controllers sharing this Builder, and calls bindControl again
         * with the newer one.
         */
        public GamePublicControl build(){
            GamePublicControl control = new GamePublicControl(this);
            if (groupPlay != null) {
                groupPlay.bindControl(control);
            }
            if (paintPlay != null) {
                paintPlay.bindControl(control);
            }
            if (chessPlay != null) {
                chessPlay.bindControl(control);
            }
            if (undercoverPlay != null) {
                undercoverPlay.bindControl(control);
            }
            if (tofuPlay != null) {
                tofuPlay.bindControl(control);
            }
            return control;
        }
    }
}
