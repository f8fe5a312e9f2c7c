/*
 * Base request-cycle listener. Once a request resolves to a page handler, it records in the
 * cycle's metadata whether a page instance already exists and whether the request re-renders an
 * existing page, and it calls onAuthenticateUser on an already created FWWebPage. The static
 * getters read those flags back from the current cycle for code that runs later in the same
 * request. On an exception it unwraps framework wrapper exceptions and redirects to an error page
 * that a subclass builds. The other callbacks are final and only write trace logs.
 */
package com.talbemex.web;

import com.talbemex.web.page.FWWebPage;

import java.lang.reflect.InvocationTargetException;

import org.apache.wicket.MetaDataKey;
import org.apache.wicket.WicketRuntimeException;
import org.apache.wicket.core.request.handler.IPageRequestHandler;
import org.apache.wicket.core.request.handler.PageProvider;
import org.apache.wicket.core.request.handler.RenderPageRequestHandler;
import org.apache.wicket.request.IRequestHandler;
import org.apache.wicket.request.IRequestHandlerDelegate;
import org.apache.wicket.request.Url;
import org.apache.wicket.request.component.IRequestablePage;
import org.apache.wicket.request.cycle.IRequestCycleListener;
import org.apache.wicket.request.cycle.RequestCycle;
import org.apache.wicket.util.lang.Exceptions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

abstract public class FWRequestCycleListener implements IRequestCycleListener {
	/**
	 * Named after the runtime subclass, so trace output appears under the concrete listener's
	 * logger; fwlog below always uses this base class.
	 */
	private Logger log = LoggerFactory.getLogger(getClass());
	private Logger fwlog = LoggerFactory.getLogger(FWRequestCycleListener.class);
	/**
	 * Each anonymous subclass is a distinct key instance, which keeps the two flags apart in the
	 * cycle's metadata.
	 */
	private static final MetaDataKey<Boolean> IS_PAGE_INSTANCE_CREATED = new MetaDataKey<Boolean>() { private static final long serialVersionUID = 1L; };
	private static final MetaDataKey<Boolean> IS_PAGE_RELOAD = new MetaDataKey<Boolean>() { private static final long serialVersionUID = 1L; };
	
	@Override
	final public void onBeginRequest(RequestCycle rc) {
		log.trace("FWRequestCycleListener#onBeginRequest(rc = " + rc + ") -called");
		
	}
	
	@Override
	final public void onDetach(RequestCycle rc) {
		log.trace("FWRequestCycleListener#onDetach(rc = " + rc + ") -called");
		
	}

	@Override
	final public void onEndRequest(RequestCycle rc) {
		log.trace("FWRequestCycleListener#onEndRequest(rc = " + rc + ") -called");
		
	}

	@Override
	final public void onExceptionRequestHandlerResolved(RequestCycle rc, IRequestHandler irh, Exception excptn) {
		log.trace("FWRequestCycleListener#onExceptionRequestHandlerResolved(rc = " + rc + ", irh = " + irh + ", excptn = " + excptn + " ) -called");
		
	}

	@Override
	final public void onRequestHandlerResolved(RequestCycle rc, IRequestHandler irh) {
		log.trace("FWRequestCycleListener#onRequestHandlerResolved(rc = " + rc + ", irh = " + irh + " ) -called");
		
		// A handler may be a page handler itself or wrapped in a delegate; the delegate branch
		// looks through only one level of wrapping.
		if(irh instanceof IPageRequestHandler){
			IPageRequestHandler iprh = (IPageRequestHandler)irh;
			setPageInstanceCreated(iprh.isPageInstanceCreated(),rc);
			setPageReload(iprh,rc);
			// Only a page instance that already exists is fetched, and authentication runs only
			// for FWWebPage subclasses.
			if(iprh.isPageInstanceCreated()){
				IRequestablePage page = iprh.getPage();
				setPageInstanceCreated(iprh.isPageInstanceCreated(),rc);
				if(page instanceof FWWebPage){
					((FWWebPage)page).onAuthenticateUser();
				}
			}
			
		}else if(irh instanceof IRequestHandlerDelegate){
			if(((IRequestHandlerDelegate)irh).getDelegateHandler() instanceof IPageRequestHandler){
				IPageRequestHandler iprh = (IPageRequestHandler)((IRequestHandlerDelegate)irh).getDelegateHandler();
				setPageInstanceCreated(iprh.isPageInstanceCreated(),rc);
				setPageReload(iprh,rc);
				if(iprh.isPageInstanceCreated()){
					IRequestablePage page = iprh.getPage();
					setPageInstanceCreated(iprh.isPageInstanceCreated(),rc);
					if(page instanceof FWWebPage){
						((FWWebPage)page).onAuthenticateUser();
					}
				}
				
			}
			
		}
	}

	@Override
	final public void onRequestHandlerScheduled(RequestCycle rc, IRequestHandler irh) {
		log.trace("FWRequestCycleListener#onRequestHandlerScheduled(rc = " + rc + ", irh = " + irh + " ) -called");
		
	}

	final public IRequestHandler onException(RequestCycle rc, Exception excptn) {
		log.trace("FWRequestCycleListener#onException(rc = " + rc + ", excptn = " + excptn + ")");
		
		// Peels off framework wrappers so that the log and the error page see the underlying
		// cause.
		Throwable cause = extractException(excptn);
		
		fwlog.warn("[Exception] " + cause);
		// The subclass builds the error page, and the browser is always redirected to it, so the
		// failed request's URL is replaced by the error page's URL.
		return new RenderPageRequestHandler(new PageProvider(createErrorPage(cause)), RenderPageRequestHandler.RedirectPolicy.ALWAYS_REDIRECT);
	}

	@Override
	final public void onUrlMapped(RequestCycle rc, IRequestHandler irh, Url url) {
		log.trace("FWRequestCycleListener#onUrlMapped(rc = " + rc + ", irh = " + irh + ", url" + url + " ) -called");
		
	}

	@Override
	final public void onRequestHandlerExecuted(RequestCycle rc, IRequestHandler irh) {
		log.trace("FWRequestCycleListener#onRequestHandlerExecuted(rc = " + rc + ", irh = " + irh + " ) -called");
	}
	
	/**
	 * Unwraps WicketRuntimeException first, then InvocationTargetException. For a
	 * WicketRuntimeException wrapping an InvocationTargetException that wraps a
	 * NullPointerException, the first step yields the InvocationTargetException and the second
	 * yields the NullPointerException.
	 */
	private Throwable extractException(Throwable e){
		Throwable cause = e;
		cause = getCausedByException(cause,WicketRuntimeException.class);
		cause = getCausedByException(cause,InvocationTargetException.class);
		return cause;
	}
	
	private Throwable getCausedByException(Throwable e,Class c){
		Throwable cause = e;
		// If an exception of type c appears anywhere in the chain, only one level is removed,
		// taking the direct cause of e rather than the match itself. An exception without a cause
		// is kept.
		if(null != Exceptions.findCause(cause,c)){
			Throwable t = cause.getCause();
			if(null != t){
				cause = t;
			}
		}
		return cause;
	}

	abstract protected FWWebPage createErrorPage(Throwable cause);
	
	private void setPageInstanceCreated(boolean isPageInstanceCreated,RequestCycle rc){
		rc.setMetaData(IS_PAGE_INSTANCE_CREATED, isPageInstanceCreated);
	}

	/**
	 * Reads the flag from the current thread's cycle. A page handler must have been resolved in
	 * this cycle first, because an unset key yields null, which can't unbox to boolean.
	 */
	public static boolean isPageInstanceCreated() {
		return RequestCycle.get().getMetaData(IS_PAGE_INSTANCE_CREATED);
	}
	
	private void setPageReload(IPageRequestHandler iprh,RequestCycle rc){
		boolean isReload = false;
		// Only a render handler whose provider points at an existing page counts as a reload;
		// every other page handler records false.
		if(iprh instanceof RenderPageRequestHandler){
			isReload = !((RenderPageRequestHandler)iprh).getPageProvider().isNewPageInstance();
		}
		rc.setMetaData(IS_PAGE_RELOAD, isReload);
	}
	
	public static boolean isPageReload() {
		return RequestCycle.get().getMetaData(IS_PAGE_RELOAD);
	}

}
