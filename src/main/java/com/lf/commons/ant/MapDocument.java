package com.lf.commons.ant;

import com.lf.commons.resource.ResourceLocator;
import com.lf.commons.web.xml.XmlDescriptor;

import java.io.File;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import org.jdom.Attribute;
import org.jdom.Element;

/** JDOM map document. */
public class MapDocument extends XmlDescriptor {
  /** Name of the DTD file */
  public final static String DTD_FILE = "map_2_0.dtd";
  /** Name of the root element */
  public final static String ROOT_ELEMENT = "map";

  /** Default constructor. */
  public MapDocument() {
    super(ResourceLocator.class.getResource(DTD_FILE), ROOT_ELEMENT);
  }

  /**
   * Returns a hashtable of files whose names are matched completely by a regxp expression.
   *
   * @param regxp the regxp expression
   * @return a hashtable of files
   */
  public Hashtable findFilesMatching(String regxp) {
    Hashtable ht = new Hashtable(0);
    if (!isLoaded()) {
      return ht;
    }

    try {
      List children = selectNodes("/map/mapID");
      if (children != null) {
        for (Iterator e = children.iterator(); e.hasNext();) {
          Element child = (Element)e.next();
          Attribute att = child.getAttribute("url");
          if (att != null) {
            File file = new File(att.getValue());
            // The name matches only when the regex removes every character. For example ".*\.jar"
            // leaves "" for "a.jar", while "jar" leaves "a." and so does not match.
            String name = file.getName().replaceAll(regxp, "");
            if (name.length() == 0) {
              // Keyed by the raw url value, so duplicate urls collapse into one entry.
              ht.put(att.getValue(), file);
            }
          }
        }
        return ht;
      }
      return ht;
    } catch (Exception e) {
      // Any failure yields the entries collected so far.
      return ht;
    }
  }

  /**
   * Replaces all urls equal to the given value.
   *
   * @param pattern the url to search
   * @param replace the new url
   * @return whether the replace has been carried out
   */
  public boolean replaceUrl(String pattern, String replace) {
    boolean success = false;
    if (!isLoaded()) {
      return success;
    }

    List children = selectNodes("/map/mapID");
    if (children == null) {
      return false;
    }

    for (Iterator e = children.iterator(); e.hasNext();) {
      Element child = (Element)e.next();
      Attribute att = child.getAttribute("url");
      // Only exact string matches are replaced. Every matching mapID is changed, not just the
      // first one.
      if (att != null && att.getValue().equals(pattern)) {
        att.setValue(replace);
        success = true;
      }
    }
    return success;
  }
}
