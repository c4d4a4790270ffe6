package com.lf.commons.ant;

import com.lf.commons.data.ArgumentParser;
import com.lf.commons.util.ColumnDataMap;
import com.lf.commons.util.StringUtils;
import com.lf.commons.resource.ResourceLocator;
import com.lf.commons.web.xml.XmlDescriptor;
import com.lf.vfslib.net.VFSUtils;

import java.beans.Beans;
import java.io.File;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.filechooser.FileSystemView;

import org.apache.commons.vfs2.FileObject;
import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;

/** JDOM config document. */
public class ConfigDocument extends XmlDescriptor {
  /** Name of the DTD file */
  public final static String DTD_FILE = "config.dtd";

  /**
   * Default constructor required for Beans.
   */
  public ConfigDocument() throws InstantiationException {
    super();
    // Only visual bean tools may use this constructor. At run time it always throws.
    if (!Beans.isDesignTime()) {
      throw new InstantiationException("Do not use this constructor!");
    }
  }

  /**
   * Create config document.
   *
   * @param rootElement the name of the root element
   * @param resources the arguments converted into leaf elements
   * @param files the local files
   * @param objects the remote file objects
   * @param systems additional elements to add
   */
  public ConfigDocument(String rootElement, String[] resources, File[] files, FileObject[] objects, Vector systems) {
    super(ResourceLocator.class.getResource(DTD_FILE), rootElement);
    // The parsed arguments fill the map keyed by option, each with an array of values.
    ColumnDataMap cdhash = new ColumnDataMap(0);
    ArgumentParser.parse(resources, cdhash, null);
    super.document = new Document();
    Element root = new Element(rootElement);

    for (Enumeration e = cdhash.keys(); e.hasMoreElements();) {
      String key = (String)e.nextElement();
      String[] values = (String[])cdhash.get(key);
      String wholeValue = StringUtils.join(values, " ");

      //add leaf elements
      Element lastElement = new Element(key.replaceFirst("(^[\\-])", ""));
      // A flag with no values becomes an empty element.
      if (wholeValue.length() >= 1) {
        lastElement.addContent(wholeValue);
      }
      root.addContent(lastElement);
    }

    //systems
    if (systems != null && !systems.isEmpty()) {
      for (Enumeration e = systems.elements(); e.hasMoreElements();) {
        Element element = (Element)e.nextElement();
        root.addContent(element);
      }
    }

    //files from command line
    if (files != null) {
      Vector v = filesToElements(files);
      for (Enumeration e = v.elements(); e.hasMoreElements();) {
        Element element = (Element)e.nextElement();
        root.addContent(element);
      }
    }

    //objects from command line
    if (objects != null) {
      Vector v = objectsToElements(objects);
      for (Enumeration e = v.elements(); e.hasMoreElements();) {
        Element element = (Element)e.nextElement();
        root.addContent(element);
      }
    }

    // Children go in the order arguments, systems, files, then objects.
    super.document.setRootElement(root);
  }

  /**
   * Converts a file array to a vector of JDOM elements.
   *
   * @param files the file array
   * @return a vector of JDOM elements
   */
  public static Vector filesToElements(File[] files) {
    Vector vector = new Vector(files.length);
    for (int i = 0; i < files.length; i++) {
      Element parent;
      File file = files[i];

      //directory or file?
      if (file.isDirectory()) {
        parent = new Element("dirset");
        // A file system root cannot be expressed as parent plus include. Instead it becomes a
        // dirset on the root that excludes everything below its first level.
        if (FileSystemView.getFileSystemView().isFileSystemRoot(file)) {
          parent.setAttribute(new Attribute("dir", file.getAbsolutePath()));
          Element exclude = new Element("exclude");
          exclude.setAttribute(new Attribute("name", "*/**"));
          parent.addContent(exclude);
        } else {
          parent.setAttribute(new Attribute("dir", file.getAbsoluteFile().getParent()));
          Element include = new Element("include");
          include.setAttribute(new Attribute("name", file.getName()));
          parent.addContent(include);
        }
      } else {
        parent = new Element("fileset");
        // Each file becomes its own fileset with one include. The parent is taken from the
        // absolute path, so a relative name without a directory still has one.
        parent.setAttribute(new Attribute("dir", file.getAbsoluteFile().getParent()));
        Element include = new Element("include");
        include.setAttribute(new Attribute("name", file.getName()));
        parent.addContent(include);
      }

      vector.addElement(parent);
    }
    return vector;
  }

  /**
   * Converts a object array to a vector of JDOM elements.
   *
   * @param objects the object array
   * @return a vector of JDOM elements
   */
  public static Vector objectsToElements(FileObject[] objects) {
    Vector vector = new Vector(objects.length);
    for (int i = 0; i < objects.length; i++) {
      Element parent = new Element("url");
      parent.addContent(VFSUtils.getDisplayURIObfuscated(objects[i], null));
      vector.addElement(parent);
    }
    return vector;
  }
}
