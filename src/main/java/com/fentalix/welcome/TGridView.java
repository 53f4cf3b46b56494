/*
 * Row of indicator dots. setup fixes the two images and the count and builds the adapter;
 * setSelected and advance then change the selected position and redraw, so setup must run first or
 * they fail on a null adapter.
 */
package com.fentalix.welcome;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.BaseAdapter;
import android.widget.GridView;

public class TGridView extends GridView {

	private BaseAdapter adapter;
	
	int selectedRes;
	int unselectedRes;
	int count;
	int selected;

	public TGridView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
	}
	
	public final void setSelected(int selected){
		this.selected = selected;
		this.adapter.notifyDataSetChanged();
	}
	
	public final void advance(){
		// Wraps at the end: with count 5, selected 4 advances to 0.
		if(this.selected == this.count-1){
			this.selected = 0;
		}else {
			this.selected ++;
		}
		this.adapter.notifyDataSetChanged();
	}
	
	public final void setup(int selectedRes,int unselectedRes,int count){
    	this.selectedRes = selectedRes;
    	this.unselectedRes = unselectedRes;
    	this.count = count;
    	// One column per dot keeps all the dots in a single row.
    	this.setNumColumns(count);
		this.adapter = new GridAdapter(this);
		this.setAdapter(adapter);
    }
}
