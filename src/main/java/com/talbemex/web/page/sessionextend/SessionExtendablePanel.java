/*
 * Panel that, when "idleTimeout.extendSession.enable" is true, adds a domready script calling
 * extendSession with a URL and a request interval in milliseconds; with the flag off it
 * contributes nothing to the head.
 */
package com.talbemex.web.page.sessionextend;

import com.talbemex.config.Config;
import com.talbemex.util.InternalConfigUtil;
import com.talbemex.util.StringUtils;
import com.talbemex.wicket.Panel;

import org.apache.wicket.markup.head.IHeaderResponse;
import org.apache.wicket.markup.head.OnEventHeaderItem;
import org.apache.wicket.markup.html.IHeaderContributor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>
 * SessionのIdleTimeOutを自動リクエストで定期的に延長するための処理
 * プロパティ("idleTimeout.extendSession.enable")で機能の有効/無効を切り替えする。
 * 設定されているIdleTimeOutの時間からリクエスト間隔を自動計算する。
 * (ただし、IdleTimeOut値が小さすぎる場合には、プロパティの最短間隔を用いる）
 * </p>
 */
public class SessionExtendablePanel extends Panel implements IHeaderContributor {

    private static final long serialVersionUID = 1L;

    public SessionExtendablePanel(final String id) {
        super(id);
    }

    @Override
    public void renderHead(final IHeaderResponse response) {

        final Logger logger = LoggerFactory.getLogger(this.getClass());

        if (!Config.getBoolean("idleTimeout.extendSession.enable")) {
            logger.debug("FWSessionExtendablePanel is NOT work. Check the Config(idleTimeout.extendSession.enable).");
            return;
        }

        long interval = 0L;
        // Settings are in seconds and are multiplied by 1000 here; 300, -1 and 1200 are the second
        // arguments given to StringUtils.toLong for each setting.
        final long minimum = StringUtils.toLong(Config.getString("idleTimeout.extendSession.minimumInterval"), 300L) * 1000L;
        final long accountLimit =
            StringUtils.toLong(Config.getString("idleTimeout.extendSession.limit"), -1L) * 1000L; // millisecond

        // A negative limit selects the default interval. Otherwise three quarters of the limit is
        // used, divided by 4 before multiplying by 3, unless that is at or below the minimum. With
        // a 300 s minimum, a 1800 s limit gives 1,350,000 ms, while 360 s gives 270,000 ms and
        // falls back to 300,000 ms; a limit of 0 also yields the minimum.
        if (accountLimit < 0) {
            interval = StringUtils.toLong(Config.getString("idleTimeout.extendSession.defaultInterval"), 1200L) * 1000L; // millisecond
            logger.debug("Auto Request Interval is Default Value, because FW IdleTimeout is disabled.");
        } else if ((accountLimit / 4) * 3 <= minimum) {
            interval = minimum;
            if (logger.isDebugEnabled()) {
                logger.debug("Auto Request Interval is override by Minimum Value, because this User's IdleTimeout Setting ("
                        + accountLimit + "ms) is too short.");
            }
        } else {
            interval = (accountLimit / 4) * 3;
            logger.debug("Auto Request Interval is three-quarters of Idle Timeout Limit.");
        }

        if (logger.isDebugEnabled()) {
            logger.debug("IMF IdleTimeout is extended by Auto Request. (" + interval + "ms)");
        }

        // The script receives the URL from InternalConfigUtil.getSessionExtendableURL, the
        // interval in milliseconds, and a fixed true.
        final StringBuilder script = new StringBuilder("extendSession('").append(InternalConfigUtil.getSessionExtendableURL()).append("', ").append(interval).append(", true)");
        response.render(OnEventHeaderItem.forScript("window", "domready", script.toString()));
    }
}
