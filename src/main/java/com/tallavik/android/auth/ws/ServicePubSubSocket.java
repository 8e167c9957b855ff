/*
 * Android service that keeps one OkHttp WebSocket on a private looper thread and passes server
 * events to observers on the main thread. Public calls such as connect, disconnect,
 * immediateUnsubscribe and the subscribe methods post Message codes to BGThread's handler; connect
 * and disconnect reach connectSocket and disconnectSocket, and any other code only opens a socket
 * when none is open. The listener holds a socket in pendingWebSocket during the handshake and in
 * mWebSocket once it is open. On each open it sends a subscribe message built from the bind-intent
 * values, and on failure it schedules reconnectRunnable with a doubling delay unless dontReconect
 * is set. Incoming JSON events for verification, profile update and account deletion go to profile
 * observers, and opens and failures go to connection observers.
 */
package com.tallavik.android.auth.ws;

import android.accounts.AccountManager;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListSet;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

import org.json.JSONObject;

public class ServicePubSubSocket extends Service
{
    //region constants
    private final static String TAG = "ServicePubSubSocket";
    /**
     * Message codes for BGThread's handler. Only WHAT_CONNECT and WHAT_DISCONNECT have their own
     * switch case; any other code just opens a socket when none is open.
     */
    private static final int WHAT_CONNECT = 1;
    private static final int WHAT_DISCONNECT = 2;
    private static final int WHAT_SUBSCRIBE_TO_TOPICS = 3;
    private static final int WHAT_UBSUBSCRIBE_TO_TOPICS = 4;
    private static final int WHAT_PUBLISH_MESSAGE = 5;
    private static final int WHAT_UNSUBTO_TOPIC_IMMEDIATELY = 6;
    private static final int WHAT_UNSUB_TO_ARRAY_OF_TOPICS = 7;
    private static final int WHAT_SUBCRIBE_TO_TOPIC_AND_SLEEP = 8;
    private static final int WHAT_TALKING = 9;
    //endregion

    //region variables
    private BGThread bgThread;
    //endregion

    private Collection<IProfileUpdate> profileUpdateObservers;
    /**
     * The client is static, so every instance of the service shares it. onFailure and
     * disconnectSocket set it to null, so the next connectSocket builds a fresh client.
     */
    private static OkHttpClient socketClient;
    public static boolean starting;
    private volatile String apiKey;

    long starTime;

    private AccountManager am;
    private Handler mainLooper;
    private Collection<IConnectionInterface> connectionObservers;
    private ConcurrentHashMap<String, String> unsubScribeTopics;
    /**
     * Holds the socket once onOpen has run. A non-null value is what isConnected reports, and
     * postSocketMessage sends on this socket.
     */
    private volatile WebSocket mWebSocket;
    /**
     * Holds the socket returned by newWebSocket while the handshake is in flight. It is cleared
     * when that same socket opens or fails, so connectSocket does not start a second attempt in
     * the meantime.
     */
    private volatile WebSocket pendingWebSocket;
    String razerId;
    /**
     * A sorted, thread-safe set of topic names. The subscribe methods add to it,
     * immediateUnsubscribe removes from it, and the set itself is passed as the Message payload.
     */
    private ConcurrentSkipListSet<String> topics;
    /**
     * These codes are passed to processUserUpdateMessage to choose the observer callback. They are
     * numbered separately from the WHAT_ message codes above, even though the values overlap.
     */
    private static final int WHAT_PROFILE_VERIFY = 0;
    private static final int WHAT_PROFILE_UPDATE = 1;
    private static final int WHAT_ACCOUNT_DELETED = 2;

    /**
     * Set when a new client is built; onOpen uses it to log how many milliseconds the handshake
     * took.
     */
    volatile long startConnection = 0;


    private volatile boolean discconnectBecauseOfLogin = false;

    /**
     * Created without a looper argument, so it binds to the looper of the thread that constructs
     * the service, and reconnect attempts run on that thread.
     */
    private Handler reconnectHandler = new Handler();
    private Runnable reconnectRunnable = new Runnable() {
        @Override
        public void run() {
            // A scheduled retry that fires after the socket has already opened does nothing.
            if(mWebSocket != null)
            {
                log("already connected");
                return;
            }
            connect();
        }
    };

    /**
     * Backoff delay in seconds. Each failure posts a retry after this many seconds and then
     * doubles the value (1, 2, 4, 8), and onOpen resets it to 1.
     */
    private long reconnectTimeSeconds = 1;



    private volatile long lastPostMessage = 0;
    private HashMap<String, HashSet<String>> likesSession = new HashMap<>();
    private boolean resusbAfterLogin = false;
    private PubSubBinder thisBinder = new PubSubBinder();
    /**
     * disconnectSocket sets this so that the failure caused by a deliberate teardown schedules no
     * reconnect; connectSocket clears it again.
     */
    private volatile boolean dontReconect = false;

    WebSocketListener mWebSocketListener =  new WebSocketListener() {
        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            super.onClosed(webSocket, code, reason);
            log("onClosed");
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            super.onClosing(webSocket, code, reason);
            log("onClosing");
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            super.onFailure(webSocket, t, response);

            // Observers hear about the failure only if a client still exists. After
            // disconnectSocket has set socketClient to null, a failure is not reported.
            if(socketClient != null)
                sendObserversOnDisconnected();

            // Clearing both the client and the open socket lets the next connectSocket start from
            // scratch.
            socketClient = null;
            mWebSocket = null;
            // The pending slot is cleared only if it holds this failed socket, so a newer attempt
            // is left alone.
            if(webSocket == pendingWebSocket)
                pendingWebSocket = null;
            System.out.print("");

            if (dontReconect) {
                return;
            }

            // For example, the first failure retries after 1 s and leaves 2, and the next failure
            // retries after 2 s and leaves 4.
            reconnectHandler.postDelayed(reconnectRunnable, reconnectTimeSeconds * 1000);
            reconnectTimeSeconds *= 2;

            t.printStackTrace();
            log("onFailure" + t.getMessage() + ", "
                    + ((response != null) ? response.toString() : ""), false);
            log("next reconectTime:" + reconnectTimeSeconds);
        }

        @Override
        public void onMessage(WebSocket webSocket, String message) {
            super.onMessage(webSocket, message);
            System.out.print("");
            log("messageReceived:\n" + message, false);
            try
            {
                JSONObject obj = new JSONObject(message);
                // Only envelopes whose event is "message" and that carry a data object are
                // examined. A data object with no event key throws a JSONException, which the
                // catch below logs.
                if(obj.has("event") && obj.getString("event").equalsIgnoreCase("message"))
                {
                    if (obj.has("data"))
                    {
                        JSONObject newObj = obj.getJSONObject("data");

                        // Each comparison ignores case, and the three checks are independent; at
                        // most one can match a given event string.
                        if (newObj.getString("event").equalsIgnoreCase("user_verified"))
                        {
                            processUserUpdateMessage(WHAT_PROFILE_VERIFY, null);
                        }
                        if (newObj.getString("event").equalsIgnoreCase("profile_updated"))
                        {
                            processUserUpdateMessage(WHAT_PROFILE_UPDATE, null);
                        }
                        if (newObj.getString("event").equalsIgnoreCase("account_deleted"))
                        {
                            processUserUpdateMessage(WHAT_ACCOUNT_DELETED, null);
                        }
                    }
                }
            }
            catch (Exception e) {
                Log.e(TAG, Log.getStackTraceString(e));
            }
        }

        @Override
        public void onMessage(WebSocket webSocket, ByteString bytes) {
            super.onMessage(webSocket, bytes);
        }

        @Override
        public void onOpen(WebSocket webSocket, final Response response) {
            super.onOpen(webSocket, response);

            boolean first = false;
            // Observers get onPubSubConnected only when no socket was already open, not when a
            // second socket replaces one.
            if(mWebSocket == null)
            {
                first = true;
            }
            mWebSocket = webSocket;
            if(webSocket == pendingWebSocket)
                pendingWebSocket = null;
            // A successful open resets the backoff, so the next failure retries after 1 s.
            reconnectTimeSeconds = 1;


            if(first)
                sendObserversOnTalking();

            long duration = System.currentTimeMillis() - startConnection;
            log("socket onOpen: " + duration + "ms", false);
            // Every open, including each reconnect, sends the subscribe message built from the
            // values read in onBind.
            subscribeToSelf();
        }
    };

    /**
     * Because the method is synchronized and checks both fields first, repeated calls while a
     * socket is open or pending return without opening another.
     */
    private synchronized void connectSocket() {
        if(mWebSocket != null || pendingWebSocket != null)
            return;
        dontReconect = false;
        // The client is reused while it exists. A readTimeout of 0 turns off the read timeout, so
        // an idle socket is not failed for silence.
        if(socketClient == null) {
            startConnection = System.currentTimeMillis();
            log("connecting to socket");
            socketClient = new OkHttpClient.Builder()
                    .readTimeout(0, TimeUnit.NANOSECONDS)
                    .build();
        }

        String url = "wss://pubsub.example/ws";
        Request request = new Request.Builder().url(url).build();
        log("connecting to: " + url, false);
        pendingWebSocket = socketClient.newWebSocket(request, mWebSocketListener);
    }

    /**
     * Runs on BGThread. dontReconect is set first so the failure that cancelling reports schedules
     * no retry. The pending handshake is cancelled, and an open socket is closed with the normal
     * close code 1000.
     */
    private void disconnectSocket() {
        log("disconnectSocket");
        dontReconect = true;
        socketClient = null;
        if(pendingWebSocket != null)
            pendingWebSocket.cancel();
        pendingWebSocket = null;
        if(mWebSocket != null)
            mWebSocket.close(1000, "force disconnectSocket()");
        mWebSocket = null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int retVal = super.onStartCommand(intent, flags, startId);
        System.out.print("");
        return retVal;
    }




    public interface ITalking
    {
        void onTalking(String message, boolean processIQ);
    }

    /**
     * Callback for a received certificate.
     */
    public interface ICertificate
    {
        void onCertificateReceived(String certificate);
    }

    public interface IConnectionInterface
    {
        void onPubSubDisconnected();
        void onPubSubConnected();
    }

    private void log(String log) {
        log(log, false);
    }

    /**
     * A toast is posted to the main thread only when toToast is true; otherwise the text is
     * discarded.
     */
    private void log(final String log, boolean toToast) {
        if(toToast) {
            mainLooper.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getApplicationContext(), log, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // onCreate must run before the other methods, because it creates the main-thread handler,
        // the topic stores and the observer lists and starts BGThread.
        am = (AccountManager) getSystemService(ACCOUNT_SERVICE);

        mainLooper = new Handler(getMainLooper());

        starTime = System.currentTimeMillis();
        log("oncreate");
        unsubScribeTopics = new ConcurrentHashMap<>();
        topics = new ConcurrentSkipListSet<>();

        bgThread = new BGThread();
        bgThread.start();


        // Synchronized wrappers, because the binder adds and removes observers while the socket
        // threads iterate over them.
        connectionObservers = Collections.synchronizedCollection(new ArrayList<IConnectionInterface>());
        profileUpdateObservers = Collections.synchronizedCollection(new ArrayList<IProfileUpdate>());
    }


    /**
     * Asks the background thread to open the socket connection.
     */
    public void connect()
    {
        // bgThread.handler is assigned on the background thread after Looper.prepare, so a call
        // made before that finds it null and is dropped.
        if(bgThread != null && bgThread.handler != null)
        {
            Message msg = Message.obtain(bgThread.handler, WHAT_CONNECT);
            msg.sendToTarget();
        }
    }

    public boolean isSubscribed(String razerID)
    {
        return topics.contains(razerID);
    }

    @Override
    public void onDestroy(){
        super.onDestroy();

        log("Removing reconnect handler if any");
        // The callback is removed before disconnecting so that a pending backoff retry cannot
        // reopen the socket.
        reconnectHandler.removeCallbacks(reconnectRunnable);

        // This only queues WHAT_DISCONNECT. cleanup then quits with quitSafely, which still
        // delivers messages that are already due, so the queued disconnect runs before the looper
        // stops.
        disconnect();

        if(bgThread != null)
        {
            bgThread.cleanup();
            bgThread.interrupt();
            bgThread = null;
        }

        log("serviceDestroyed");
    }

    private void sendCSR() {}

    private void sendObserversOnTalking() {
        // Iterating a synchronized collection requires holding its lock. Each callback is posted
        // to the main thread rather than called on the socket thread.
        synchronized (connectionObservers)
        {
            for (final IConnectionInterface thisObserver : connectionObservers)
            {
                mainLooper.post(new Runnable() {
                    @Override
                    public void run() {
                        thisObserver.onPubSubConnected();
                    }
                });
            }
        }
    }

    private void sendObserversOnDisconnected() {
        synchronized (connectionObservers)
        {
            for (final IConnectionInterface thisObserver : connectionObservers)
            {
                mainLooper.post(new Runnable() {
                    @Override
                    public void run() {
                        thisObserver.onPubSubDisconnected();
                    }
                });

            }
        }
    }

    public boolean isConnected() {
        return mWebSocket != null;
    }

    /**
     * Returns true while connected, during the first 12,000 ms after onCreate set starTime, or
     * while discconnectBecauseOfLogin is set.
     */
    public boolean isConnnectingFromRelogORConnected() {
        return isConnected()
            || (System.currentTimeMillis() - starTime < 12_000)
            || discconnectBecauseOfLogin;
    }

    public void immediateUnsubscribe(String topic)
    {
        // A null or empty topic is ignored. Otherwise the topic is removed locally before the
        // message is queued with the topic as its payload.
        if(TextUtils.isEmpty(topic))
            return;

        topics.remove(topic);
        log("immediateUnsub:" + topic);
        Message msg = Message.obtain(bgThread.handler, WHAT_UNSUBTO_TOPIC_IMMEDIATELY, topic);
        msg.sendToTarget();
    }


    public void setWhatDisconnect() {
        disconnect();
    }



    private void subscribeToSelf() {
        try {
            // Any exception, including the IOException raised when no socket is open, is only
            // logged here.
            postSocketMessage(new SubscribeMessage(razerId, apiKey));
        }
        catch (Exception e) {
            Log.e(TAG, Log.getStackTraceString(e));
        }
    }

    public void disconnect()
    {
        if(bgThread == null)
            return;

        Message msg = Message.obtain(bgThread.handler, WHAT_DISCONNECT);
        msg.sendToTarget();
    }

    /**
     * mWebSocket is read once for the send. If it is null, the resulting NullPointerException is
     * rethrown as IOException("Not connected"); other exceptions are logged and rethrown.
     */
    private void postSocketMessage(SocketMessage socketMessage) throws IOException {
        String string = socketMessage.getSocketPayload();
        log("SendingToSocket:\n" + string);
        try {
            mWebSocket.send(string);
        }
        catch (NullPointerException e) {
            throw new IOException("Not connected");
        }
        catch (Exception e) {
            Log.e(TAG, Log.getStackTraceString(e));
            throw e;
        }
    }

    /**
     * onBind returns this binder. In-process clients use it to reach the service and to register
     * or remove observers, and null observers are ignored.
     */
    public class PubSubBinder extends Binder
    {
        public void connectSocket()
        {
            connect();
        }

        public ServicePubSubSocket getService()
        {
            return ServicePubSubSocket.this;
        }

        public void removeConnectionObserver(IConnectionInterface iConnection)
        {
            if(iConnection == null)
                return;

            log("observer Connection remove " + iConnection.toString());
            connectionObservers.remove(iConnection);
        }

        public void addConnectionObserver(IConnectionInterface iIConnection)
        {
            if(iIConnection == null)
                return;

            log("observer Connection add " + iIConnection.toString());
            connectionObservers.add(iIConnection);
        }

        public void addProfileUpdateObserver(IProfileUpdate updateObserver)
        {
            if(updateObserver == null)
                return;

            log("observer emailVerfication add " + updateObserver.toString());
            profileUpdateObservers.add(updateObserver);
        }
        public void removeProfileUpdateObserver(IProfileUpdate iUpdateObserver)
        {
            if(iUpdateObserver == null)
                return;

            log("observer emailVerfication remove " + iUpdateObserver.toString());
            profileUpdateObservers.remove(iUpdateObserver);
        }
    }

    /**
     * Runs on the socket listener's thread and posts one runnable per profile observer, so
     * callbacks fire on the main thread. The what value selects onEmailVerfied, onProfileUpdate or
     * onAccountDeleted; data is not read.
     */
    private void processUserUpdateMessage(final int what, final Object data)
    {
        synchronized (profileUpdateObservers)
        {
            for(final IProfileUpdate thisObserver : profileUpdateObservers)
            {
                mainLooper.post(new Runnable() {
                    @Override
                    public void run() {
                        if(what == WHAT_PROFILE_VERIFY)
                            thisObserver.onEmailVerfied();
                        if(what == WHAT_PROFILE_UPDATE)
                            thisObserver.onProfileUpdate();
                        if(what == WHAT_ACCOUNT_DELETED)
                            thisObserver.onAccountDeleted();
                    }
                });
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Both values are read on bind and kept for subscribeToSelf, which sends them each time
        // the socket opens.
        apiKey = intent.getStringExtra("api_key");
        razerId = intent.getStringExtra("razerId");
        return thisBinder;
    }

    public void subscribeToTopic(String topic) {
        // The whole topic set, not just this topic, becomes the message payload below.
        topics.add(topic);
        log("subscribing to " + topic);

        // A new BGThread is created only when the current one is no longer alive.
        if (!bgThread.isAlive()) {
            bgThread = new BGThread();
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                Log.e(TAG, Log.getStackTraceString(e));
            }
        }

        Message msg = Message.obtain(bgThread.handler, WHAT_SUBSCRIBE_TO_TOPICS, topics);
        msg.sendToTarget();
    }

    public void subscribeToTopics(String[] topics) {
        if(topics == null)
            return;

        if(bgThread == null)
            return;


        // A message is queued only if at least one topic was new. For example, with ["a","b"] when
        // "a" is already held, "b" is added and a single message is sent.
        boolean newTopic = false;

        for (int i = 0; i < topics.length; i++) {
            String topic = topics[i];
            if(!this.topics.contains(topic)) {
                this.topics.add(topic);
                newTopic = true;
            }
        }

        if(newTopic) {
            Message msg = Message.obtain(bgThread.handler, WHAT_SUBSCRIBE_TO_TOPICS, this.topics);
            msg.sendToTarget();
        }
    }

    public void subscribeToTopics(ArrayList<String> topics)
    {
        if(topics == null || topics.isEmpty())
            return;

        // Converts the list to an array and delegates, so the same null checks and duplicate
        // filtering apply; an empty list returns early.
        String[] topicsStringArray = new String[topics.size()];
        topics.toArray(topicsStringArray);

        subscribeToTopics(topicsStringArray);
    }

    /**
     * A looper thread: run prepares a looper, creates the handler bound to it and loops until
     * cleanup quits the looper.
     */
    private class BGThread extends Thread {
        public Handler handler;

        private long lastMessageSent;
        private volatile String lastmessage = null;
        private long lastPostMessage = 0;


        private void startHandler() {
            handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // Runs in the order messages arrive on BGThread, which serializes connect and
                    // disconnect requests.
                    super.handleMessage(msg);

                    // any request other than connect/disconnect needs an open socket first
                    if(msg.what != WHAT_CONNECT && msg.what != WHAT_DISCONNECT && mWebSocket == null)
                    {
                        connectSocket();
                    }

                    switch (msg.what) {
                        case WHAT_CONNECT:
                            connectSocket();
                            break;

                        case WHAT_DISCONNECT:
                            disconnectSocket();
                            break;
                    }
                }
            };
        }

        @Override
        public void run() {
            super.run();
            Looper.prepare();
            startHandler();
            Looper.loop();
        }


        /**
         * quitSafely ends the loop after the messages that are already due have been delivered,
         * and the thread is then interrupted.
         */
        public void cleanup() {
            handler.getLooper().quitSafely();
            interrupt();
        }
    }


}
