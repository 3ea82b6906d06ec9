/*
 * Declares the operations a VPN backend offers: storing, querying and pinging lines, checking
 * status, connecting, sending and disconnecting. Results of addLine, queryLines, checkStatus,
 * connectAsync and ping arrive as RxJava 1 Observables.
 */
package com.ralvovio.connect;

import android.content.Context;

import rx.Observable;

import java.util.List;

public interface VpnConnector {
    void initialize();

    Observable<Long> addLine(Line line);

    Observable<List<Line>> queryLines(ConnectRequest mainRequest, ConnectRequest serverRequest);

    Observable<Boolean> checkStatus();

    void connect(Context context, Object... args);

    void disconnect();

    boolean isConnected();

    void onDestroy();

    Observable<Boolean> connectAsync();

    void startConnection();

    void send(Context context, Object... args);

    Observable<Long> ping(Line line);
}
