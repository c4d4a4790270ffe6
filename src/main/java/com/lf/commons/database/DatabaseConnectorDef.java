/*
 * Describes one database connector by a type key, display name, icon and availability flag, set
 * once through the four-argument constructor, which rejects a null type, name or icon; only the
 * availability flag may be false. toString returns the type key, and printDebug writes every field
 * to standard output after the caller's name.
 */
package com.lf.commons.database;

import com.lf.commons.util.ArrayUtils;
import com.lf.commons.util.ObjectFactory;

import java.beans.Beans;

import javax.swing.ImageIcon;

/**
 * Defines one of the different database connectors.
 *
 */

public class DatabaseConnectorDef {

	protected String type = null;
	protected String name = null;
	protected ImageIcon icon = null;
	protected boolean available;
	/** Default constructor for the Beans framework. Do not use! */
	public DatabaseConnectorDef() throws InstantiationException {
		// Outside a design tool this always throws, so running code must use the four-argument
		// constructor.
		if(!Beans.isDesignTime()){
			throw new InstantiationException("Do not use this constructor!");
		}
	}
	public DatabaseConnectorDef(String type, String name, ImageIcon icon, boolean available){
		super();
		if(type==null) throw new NullPointerException();
		if(name==null) throw new NullPointerException();
		if(icon==null) throw new NullPointerException();
		this.type = type;
		this.name = name;
		this.icon = icon;
		this.available = available;
	}
	
	public String toString(){
		return type;
	}
	
	/**
	 * The comparison is left to ObjectFactory.areEqual; this class does not override equals.
	 */
	public boolean isEquivalent(DatabaseConnectorDef connectorDef){
		return ObjectFactory.areEqual(this,connectorDef);
	}
	public String getType(){
		return type;
	}
	public String getName(){
		return name;
	}
	public ImageIcon getIcon(){
		return icon;
	}
	public boolean isAvailable(){
		return available;
	}
	
	public void printDebug(){
		String s="\n\n";
		s += "  ";
		try{ 
			s += " type: "+ type +"\n";
			s += "  ";
			s += " name: "+ name +"\n";
			s += "  ";
			s += " icon: "+ icon +"\n";
			s += "  ";
			s += " available: "+ available +"\n";
			s += "  ";
		}
		catch(Exception e){
			s += "\n  DatabaseConnectorDef.debugPrint: "+ e.getMessage();
			e.printStackTrace();
		}
		System.out.println(ArrayUtils.getCaller(false)+ s);
	}
	
}
