/*
 * Content subfolders, each carrying a fixed count returned by getCount().
 */
package com.ixdedor.worldcup.global;

public enum ContentFolder{
	main(6),
	subway(2),
	serviceGuide(2),
	promotion(2);
	
	private int count;

	private ContentFolder(int count){
		this.count = count;
	}
	public int getCount(){
		return this.count;
	}
}
