package com.lf.commons.ant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.util.Properties;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;

/**
 * An Ant task which sets properties in a properties file with additional identity
 * attributes like IP address and host name.
 */
public class PropertiesTask extends Task {
  /** Determine the category of additional properties, default is "all" */
  private String category = "all";
  /** The file to store the property in, could not be <code>null</code> */
  private String file = null;
  /** The error handling flag, if <code>true</code> {@link BuildException BuildExceptions} are thrown, default is <code>false</code> */
  private boolean failOnError = false;

  /** The prefix for all properties */
  public static String PREFIX = "ant.lf.";
  /** The place holder for unknown property values */
  public static String PLACEHOLDER = "?";

  /**
   * Sets the category of additional properties,
   * default is "all".
   *
   * @param category the category of additional properties
   */
  public void setCategory(String category) {
    this.category = category;
  }

  /**
   * Sets the file to store the property in,
   * could not be <code>null</code>.
   *
   * @param file the file to store the property in
   */
  public void setFile(String file) {
    this.file = file;
  }

  /**
   * Set whether the build should fail on errors, default is <code>false</code>.
   *
   * @param failOnError whether the build should fail on errors
   */
  public void setFailOnError(boolean failOnError) {
    this.failOnError = failOnError;
  }

  /**
   * Extract the various additional properties to store in a file.
   */
  public void execute() {
    Properties properties = new Properties();

    // Any category other than net or all writes a properties file with no entries. A null category
    // throws.
    if (category.equals("net") || category.equals("all")) {
      addNetworkProperties(properties);
    }

    //write it
    try {
      File _file = new File(file);
      FileOutputStream op = new FileOutputStream(_file);
      properties.store(op, "Additional properties created with Commons PropertiesTask.\n#Copyright (c) 2005-2015 " +
          "Example Software. All rights reserved.\n#Use is subject to license terms.");
      op.close();
    } catch (IOException ioe) {
      if (failOnError) {
        throw new BuildException("File " + file + " could not be created", getLocation());
      }
    }
  }

  /**
   * Add network properties to the current properties,
   * like ip, hostname.
   *
   * @param properties the properties to extend, couldn't be <code>null</code>
   */
  private void addNetworkProperties(Properties properties) {
    String property = "";

    //ip
    try {
      property = PREFIX + "ip";
      // getLocalHost may return a loopback address, depending on how the host resolves its own
      // name.
      properties.setProperty(property, InetAddress.getLocalHost().getHostAddress());
    } catch (Exception e) {
      if (failOnError) {
        throw new BuildException("Property " + property + " could not be determined", getLocation());
      }
      // Without failOnError a failed lookup stores the "?" placeholder, so the key is always
      // present.
      properties.setProperty(property, PLACEHOLDER);
    }

    //host name
    try {
      property = PREFIX + "hostname";
      // Lowercased so the stored value is stable regardless of how the resolver capitalises the
      // name.
      properties.setProperty(property, InetAddress.getLocalHost().getCanonicalHostName().toLowerCase());
    } catch (Exception e) {
      if (failOnError) {
        throw new BuildException("Property " + property + " could not be determined", getLocation());
      }
      properties.setProperty(property, PLACEHOLDER);
    }
  }
}
