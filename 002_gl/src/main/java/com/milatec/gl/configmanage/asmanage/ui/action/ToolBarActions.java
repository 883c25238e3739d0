/*
 * Defines a JPanel base that declares each toolbar action name, from add through year-end
 * operations, as an empty method, so a panel overrides only the actions it supports and the others
 * do nothing.
 */
package com.milatec.gl.configmanage.asmanage.ui.action;

import javax.swing.JPanel;

public class ToolBarActions extends JPanel
{
	private static final long serialVersionUID = 1L;

	public ToolBarActions()
	{
	}

	public void exit()
	{
	}

	public void add()
	{
	}

	public void modify()
	{
	}

	public void delete()
	{
	}

	public void save()
	{
	}

	public void cancel()
	{
	}

	public void exp()
	{
	}

	public void imp()
	{
	}
	
	public void addNext()
	{
	}
	
	public void addNextBase()
	{
	}
	
	public void print()
	{
	}
	
	public void preview()
	{
	}
	public void refresh(){
		
	}
	
	public void query(){
		
	}
	
	public void batch(){
		
	}
	
	public void start(){
		
	}
	
	public void stop(){
		
	}
	
	public void nextYear(){
		
	}
	
	public void batchNextYear() {
		
	}
}
