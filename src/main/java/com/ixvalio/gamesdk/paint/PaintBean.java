package com.ixvalio.gamesdk.paint;

import java.util.ArrayList;
import java.util.List;

/**
 * Paint路线
 * 
 *
 */
public class PaintBean {
	public float x;// 起始点x
	public float y;// 起始点y
	/**
	 * The colour is kept as a string, and isErase as an int flag.
	 */
	public String lineColor;// 颜色
	public int lineWidth;// 宽度
	public int isErase;// 是否是橡皮
	public List<LocationBean> spots = new ArrayList<LocationBean>();// 坐标点
}
