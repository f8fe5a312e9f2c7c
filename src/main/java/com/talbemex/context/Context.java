package com.talbemex.context;

import java.util.Date;
import java.util.Map;

/**
 * Read-only view over application, session and request information. The setters live in
 * FullContext, so code handed only a Context cannot change these values.
 */
public interface Context {

    /**
     * リクエストIDを取得します。
     * @return リクエストIDを返します。
     */
    public String getRequestID();

    /**
     * リクエスト開始時刻を取得します。
     * @return リクエスト開始時刻を返します。
     */
    public Date getRequestStartTime();

    /**
     *ご利用のアプリケーションのURLを取得します。<br>
     * @return アプリケーションのURLを返します。
     */
    public String getApplicationURL();

    /**
     * リクエストクライアントのIPアドレスを取得します。
     * @return リクエストクライアントのIPアドレスを返します。
     */
    public String getRequestIPAddress();

    /**
     * Webアプリケーション上の現在のリクエストのURIを取得します。
     * @return URIを返します。
     */
    public String getRequestURI();

    /**
     * ご利用のアプリケーションのアプリケーションIDを取得します。<br>
     * @return アプリケーションIDを返します。
     */
    public String getApplicationID();

    /**
     * アプリケーション設定オブジェクトの再読み込み間隔を取得します。<br>
     * @return 再読み込み間隔を返します。
     */
    public long getReloadExpire();

    /**
     * セッションで最後にアクセスした時刻を取得します。
     * @return 最後にアクセスした時刻を返します。
     */
    public Date getLastAccessTime();

    /**
     * セッションで最後にアクセスしたリクエストURIを取得します。
     * @return 最後にアクセスしたリクエストURIを返します。
     */
    public String getLastAccessURI();

    /**
     * セッションで最後にアクセスした時のリクエストURLをクエリストリング付きで取得します。
     * @return 最後にアクセスした時のリクエストURLを返します。
     */
    public String getLastAccessURLWithQS();


    /**
     * リクエストURLをクエリストリング付きで取得します。
     * @return リクエストURLを返します。
     */
    public String getRequestURLWithQS();

    /**
     * クエリーストリングを取得します。
     * @return クエリーストリングを返します。
     */
    public String getQueryString();

    /**
     * 指定したクエリーストリング(key)の値を取得します
     */
    public String getQueryString(String key);

    /**
     * アクセスしたホスト名を取得します。
     * @return アクセスしたホスト名を返します。
     */
    public String getHost();

    /**
     * リクエスト時にユーザーエージェントが送信するリファラを取得します。
     * @return リファラを返します。
     */
    public String getReferer();

    /**
     * ユーザーエージェントの文字列を取得します。
     * @return ユーザーエージェントの文字列を返します。
     */
    public String getUserAgent();

    /**
     * ファイル名や検索文字列などを付加したパスを取得します。
     * @return ファイル名や検索文字列などを付加したパスを返します。
     */
    public String getPathInfo();

    /**
     * ユーザーエージェント(リクエスト元)のIPアドレスを取得します。
     * @return IPアドレスを返します。
     */
    public String getRemoteAddr();

    /**
     * ユーザーエージェント(リクエスト元)のホスト名を取得します。
     * @return ホスト名を返します。
     */
    public String getRemoteHost();

    /**
     * リクエストが暗号化されているかどうかを取得します。
     * @return 暗号化されていたらtrueが返却されます。
     */
    public boolean isSecure();

    /**
     * ページのパラメータを取得します。<br>
     * @return ページに関する情報を含むMapを返します。
     */
    public Map<String, Object> getPageParameters();

    /**
     * サーバーの名前を取得します。<br>
     * @return サーバーの名前を返します。
     */
    public String getServerName();

    /**
     * リクエストのメソッド(GET/POST)を取得します。<br>
     * @return リクエストのメソッドを返します。
     */
    public String getMethod();

    /**
     * ContentTypeを取得します。
     * @return ContentTypeを返します。
     */
    public String getContentType();

    /**
     * ContextImpl reads both of these values from its RequestContext, so they hold request-level
     * values, not application-level ones.
     */
    public String getImageDataStoreTargetGroupID();

    public String getContextRoot();
}
