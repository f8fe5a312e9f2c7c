package com.talbemex.wicket;

import org.apache.wicket.extensions.markup.html.captcha.CaptchaImageResource;
import org.apache.wicket.markup.ComponentTag;

/**
 * Image that displays a captcha image resource and always adds an anti-cache parameter to its URL.
 */
public class CaptchaImage extends org.apache.wicket.markup.html.image.Image {
    private static final long serialVersionUID = 1L;

    /**
     * Constructor.
     * 
     * @param id
     *            component id
     */
    public CaptchaImage(final String id) {
        this(id, null);
    }

    /**
     * Constructor.
     * 
     * @param id
     *            component id
     * @param imageResource
     *            Captcha image resource
     */
    public CaptchaImage(final String id, final CaptchaImageResource imageResource) {
        // With the single-argument constructor the resource is null until one is set.
        super(id, imageResource);
    }

    /**
     * @see org.apache.wicket.markup.html.image.Image#onComponentTag(org.apache.wicket.markup.ComponentTag)
     */
    @Override
    protected void onComponentTag(final ComponentTag tag) {
        super.onComponentTag(tag);
        // The anti-cache parameter makes each render request a fresh image instead of a cached
        // challenge.
        super.addAntiCacheParameter(tag);
    }

    /**
     * @return The captcha that this CaptchaImage displays.
     */
    public String getCaptcha() {
        // Requires the image resource to be a CaptchaImageResource; any other type fails the cast.
        return ((CaptchaImageResource) getImageResource()).getChallengeId();
    }

}
