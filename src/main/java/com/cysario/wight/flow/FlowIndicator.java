package com.cysario.wight.flow;

/**
 * Indicator attached to a ViewFlow; it also gets the flow's view-switch callbacks through
 * ViewSwitchListener.
 */
public interface FlowIndicator extends ViewFlow.ViewSwitchListener {

	/**
	 * Sets the current ViewFlow. This method is called by ViewFlow when the
	 * FlowIndicator is attache to it.
	 * 
	 * @param view
	 */
	public void setViewFlow(ViewFlow view);

	/**
	 * 
	 * @param h
	 *            Scroll X
	 * @param v
	 *            Scroll Y
	 * @param oldh
	 * @param oldv
	 */
	public void onScrolled(int h, int v, int oldh, int oldv);

}
