/*
 * Stand-in for the platform's mouse adapter bound to an owner object: each mouse event calls the
 * owner's public method of the same name (mouseClicked(MouseEvent), ...) when it has one.
 */
package com.milatec.pf.control;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class RefMouseAdapter extends MouseAdapter
{
	protected final Object owner;

	public RefMouseAdapter(Object owner)
	{
		this.owner = owner;
	}

	static void forward(Object owner, String name, Class type, Object event)
	{
		Method m;
		try
		{
			m = owner.getClass().getMethod(name, new Class[] { type });
		}
		catch (NoSuchMethodException e)
		{
			return;
		}
		try
		{
			m.invoke(owner, new Object[] { event });
		}
		catch (IllegalAccessException e)
		{
			throw new IllegalStateException(e);
		}
		catch (InvocationTargetException e)
		{
			Throwable t = e.getCause();
			if (t instanceof RuntimeException)
			{
				throw (RuntimeException) t;
			}
			if (t instanceof Error)
			{
				throw (Error) t;
			}
			throw new IllegalStateException(t);
		}
	}

	public void mouseClicked(MouseEvent e)
	{
		forward(owner, "mouseClicked", MouseEvent.class, e);
	}

	public void mousePressed(MouseEvent e)
	{
		forward(owner, "mousePressed", MouseEvent.class, e);
	}

	public void mouseReleased(MouseEvent e)
	{
		forward(owner, "mouseReleased", MouseEvent.class, e);
	}

	public void mouseEntered(MouseEvent e)
	{
		forward(owner, "mouseEntered", MouseEvent.class, e);
	}

	public void mouseExited(MouseEvent e)
	{
		forward(owner, "mouseExited", MouseEvent.class, e);
	}
}
