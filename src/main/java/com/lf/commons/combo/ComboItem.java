package com.lf.commons.combo;

import com.lf.commons.core.Messages;
import com.lf.commons.util.ArrayUtils;

import java.beans.Beans;

public class ComboItem
{
    private Object data;
    private String label;
    private Object userObject;
    
    /**
     * Only for bean tools at design time; at runtime it always throws, so every item has data and
     * a label.
     */
    public ComboItem() throws InstantiationException
    {
        if (!Beans.isDesignTime()) throw new InstantiationException("Do not use this constructor!");
    }
    
    public ComboItem(Object data, String label)
    {
        // Data and label are never null, so toString and the renderers may rely on both.
        if (data == null) throw new NullPointerException();
        
        if (label == null) throw new NullPointerException();
        
        this.data = data;
        this.label = label;
    }
    
    public String toString()
    {
        return label;
    }

    public boolean isSameData(ComboItem item)
    {
        // Compares data only; label and user object are ignored.
        if (!ArrayUtils.isEqual(data, item.data)) return false;
        
        return true;
    }
    
    /**
     * Full equality over data, label and user object.
     */
    public boolean isSameItem(ComboItem item)
    {
        if (!ArrayUtils.isEqual(data, item.data)) return false;
        if (!ArrayUtils.isEqual(label, item.label)) return false;
        if (!ArrayUtils.isEqual(userObject, item.userObject)) return false;
        
        return true;
    }
    
    public Object getData()
    {
        return data;
    }
    
    public String getLabel()
    {
        return label;
    }

    /**
     * adds an additional userobject to the comboitem
     *
     */
    public void setUserObject(Object userObject)
    {
        this.userObject = userObject;
    }
    
    /**
     * returns an assigned userobject 
     */
    public Object getUserObject()
    {
        return this.userObject;
    }
    
    /**
     * Factory method to be used with ComboItems that provide no functionality but informing the user
     * about some other action. This is eg the case with "Please Choose ..." entries.  
     */
    public static ComboItem createPlaceholder(Object data)
    {
        // The label comes from the message resources, so the data passed here identifies the
        // placeholder.
        String label = Messages.getString(ComboItem.class, "PLEASE_CHOOSE");
        
        return new ComboItem(data, label);
    }
}
