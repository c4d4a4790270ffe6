package com.lf.commons.ant;

import com.lf.commons.crypto.PassphraseGenerator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;

/** An Ant task which extracts a random passphrase using <code>com.lf.commons.crypto.PassphraseGenerator</code>. */
public class PassphraseTask extends Task {
  /** The generator random file to use, could not be <code>null</code> */
  private String randomFile = null;
  /** The file to store the property in, could not be <code>null</code> */
  private String file = null;
  /** The length of the passphrase, default is 32 */
  private String length = null;
  /** The property name to store the passphrase in, could not be <code>null</code> */
  private String property = null;
  /** The error handling flag, if <code>true</code> {@link BuildException BuildExceptions} are thrown, default is <code>false</code> */
  private boolean failOnError = false;

  /**
   * Sets the generator random file to use,
   * could not be <code>null</code>.
   *
   * @param randomFile the generator random file to use
   */
  public void setRandomFile(String randomFile) {
    this.randomFile = randomFile;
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
   * Sets the length of the passphrase,
   * default is 32.
   *
   * @param length the length of the passphrase
   */
  public void setLength(String length) {
    this.length = length;
  }

  /**
   * Sets the property name to store the passphrase in,
   * could not be <code>null</code>.
   *
   * @param property the property name to store the passphrase in
   */
  public void setProperty(String property) {
    this.property = property;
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
   * Extract the random passphrase and store it as a property in a file.
   */
  public void execute() {
    Properties properties = new Properties();
    int _length = 32;
    // Used when no property name is given, for example ant.lf.passphrase.
    String _property = PropertiesTask.PREFIX + "passphrase";
    if (length != null) {
      try {
        _length = Integer.parseInt(length);
      } catch (Exception e) {
        // Without failOnError an unparsable length falls back to 32.
        if (failOnError) {
          throw new BuildException("Length " + length + " is not valid", getLocation());
        }
      }
    }

    if (property != null) {
      if (property.trim().length() == 0) {
        if (failOnError) {
          throw new BuildException("Property " + property + " is not valid", getLocation());
        }
      }
      // A blank name is still used when failOnError is false.
      _property = property;
    }

    try {
      // If extraction fails without failOnError, the file is still written, but without the
      // passphrase property.
      properties.setProperty(_property, PassphraseGenerator.extract(randomFile, _length));
    } catch (IOException ioe) {
      if (failOnError) {
        throw new BuildException("Passphrase could not be extracted from file " + randomFile, getLocation());
      }
    }

    //write it
    try {
      // A null file makes the File constructor throw NullPointerException, which this IOException
      // catch does not handle.
      File _file = new File(file);
      FileOutputStream op = new FileOutputStream(_file);
      properties.store(op, "Additional properties created with Commons PassphraseTask.\n#Copyright (c) 2005-2015 " +
          "Example Software. All rights reserved.\n#Use is subject to license terms.");
      op.close();
    } catch (IOException ioe) {
      if (failOnError) {
        throw new BuildException("File " + file + " could not be created", getLocation());
      }
    }
  }
}
