/*
 * Declares the callbacks of a drawing session: surface size, a stroke's start as a PaintBean with
 * its points and end as LocationBean, plus forward, back, clear, load, changeBg and init.
 */
package com.ixvalio.gamesdk.paint;

import java.util.List;

public interface DrawListener {

	public void size(int surfaceMeasuredWidth, int surfaceMeasuredHeight);

	public void start(PaintBean paintPath);

	public void painting(LocationBean location);

	public void end(LocationBean location);

	public void forward();

	public void back();

	public void clear();
	
	public void load(List<PaintBean> lines,List<PaintBean> linesBak, String bgColor, int winWidth, int winHeight);

	public void changeBg(String bgColor);

	public void init();

}
