package com.lf.commons.ui.table;

import com.lf.vfslib.net.VFSURI;

import java.beans.Beans;

/**	Wrapper class for URIs shown in tabels.
*/
public class LinkValue
{	protected String label = null;
	/**
	 * At most one of uri and action is set by the constructors; a link with neither renders as
	 * plain text.
	 */
	protected VFSURI uri = null;
	protected LinkActivationListener action = null;
	protected String tooltip = null;
	protected boolean visited = false;
	protected Object userData = null;

	/** Standard constructor.
		@throws	InstantiationException
	*/
	public LinkValue() throws InstantiationException
	{	if( !Beans.isDesignTime() ) throw new InstantiationException("Do not use this constructor!");
	}

	/** Constructor.
		@param	label
		@param	uri
		@param	tooltip
	*/
	public LinkValue(String label, VFSURI uri, String tooltip)
	{	this.label = label;
		this.uri = uri;
		this.action = null;
		this.tooltip = tooltip;
	}

	/** Constructor.
		@param	label
		@param	uriText
		@param	tooltip
	*/
	public LinkValue(String label, String uriText, String tooltip)
	{	this.label = label;
		// An unparsable URI text leaves uri null rather than failing, so the value shows as a
		// non-clickable label.
		try
		{	this.uri = new VFSURI(uriText);
		} catch(Exception e)
		{	this.uri = null;
		}
		this.action = null;
		this.tooltip = tooltip;
	}

	/** Constructor
		@param	label
		@param	action
		@param	tooltip
	*/
	public LinkValue(String label, LinkActivationListener action, String tooltip)
	{	this.label = label;
		// Action links carry no URI; activation calls the listener instead of opening a location.
		this.uri = null;
		this.action = action;
		this.tooltip = tooltip;
	}

	/** Returns the label
		@return	label
	*/
	public String getLabel()
	{	return label;
	}

	/** Sets the label.
		@param	label
	*/
	public void setLabel(String label)
	{	this.label = label;
	}

	/** Returns the URI.
		@return	uri
	*/
	public VFSURI getUri()
	{	return uri;
	}

	/** Sets the URI.
		@param	uri
	*/
	public void setUri(VFSURI uri)
	{	this.uri = uri;
	}

	/** Returns the activation listener.
		@return	action
	*/
	public LinkActivationListener getAction()
	{	return action;
	}

	/** Sets the activation listener.
		@param	action
	*/
	public void setAction(LinkActivationListener action)
	{	this.action = action;
	}

	/** Returns the tooltip.
		@return	tooltip
	*/
	public String getTooltip()
	{	return (tooltip != null)?tooltip:((uri!=null)?uri.getPath():null);
	}

	/** Sets the tooltip.
		@param	tooltip
	*/
	public void setTooltip(String tooltip)
	{	this.tooltip = tooltip;
	}

	/** Returns <CODE>true</CODE>, if the link was visited, otherwise <CODE>false</CODE>.
		@return	flag
	*/
	public boolean isVisited()
	{	return this.visited;
	}

	/** Sets the flag, if the link was visited or not.
		@param	flag
	*/
	public void setVisited(boolean flag)
	{	this.visited = flag;
	}

	/** Returns any user data
		@return	any object
	*/
	public Object getUserData()
	{	return userData;
	}

	/** Sets any user data
		@param	userData
	*/
	public void setUserData(Object userData)
	{	this.userData = userData;
	}

	// Override superclass' method
	@Override
	public String toString()
	{	return (label!=null)?label:uri.toString();
	}
} // public class LinkValue
