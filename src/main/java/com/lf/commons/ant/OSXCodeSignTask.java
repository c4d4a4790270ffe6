package com.lf.commons.ant;

import com.jcraft.jsch.Channel;
import com.jcraft.jsch.ChannelExec;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.Session;
import com.lf.commons.io.FileExtensionFilter;
import com.lf.commons.util.ArrayUtils;
import com.lf.commons.util.StringUtils;
import com.lf.vfslib.net.VFSURI;
import com.lf.vfslib.net.VFSUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

import org.apache.commons.vfs2.FileObject;
import org.apache.commons.vfs2.FileSystemOptions;
import org.apache.commons.vfs2.VFS;
import org.apache.commons.vfs2.impl.DefaultFileSystemManager;
import org.apache.commons.vfs2.provider.sftp.SftpFileSystemConfigBuilder;
import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.DirectoryScanner;
import org.apache.tools.ant.Task;
import org.apache.tools.ant.types.FileSet;

/**
 * An Ant task which signs files for OS X (like JARs or DMGs) by copying them via SFTP to an OS X host,
 * running codesign(1) there over SSH and copying the signed files back.
 * The login keychain of the remote user is unlocked before signing.
 */
public class OSXCodeSignTask extends Task {
  /** The remote ssh server hostname where the files are signed, could not be <code>null</code> */
  private String host = null;
  /** The remote ssh server port the files are signed, could not be <code>null</code>, default is 22 */
  private String port = "22"; //default is 22
  /** The login to the ssh server where the files are signed, could not be <code>null</code> */
  private String username = null;
  /** The password to the ssh server where the files are signed, could not be <code>null</code> */
  private String password = null;
  /** The remote directory, could not be <code>null</code> */
  private String remoteDir = null;
  /** The cleanup flag, if <code>true</code> remote directories are deleted, default is <code>false</code> */
  private boolean cleanup = false;
  /** The overwrite flag, if <code>true</code> existing remote files are overwritten, default is <code>false</code> */
  private boolean overwrite = false;
  /** The codesign signing identity, could not be <code>null</code> */
  private String identity = null;
  /** The files to sign, could not be <code>null</code> */
  private File[] files = new File[0];
  /** The error handling flag, if <code>true</code> {@link BuildException BuildExceptions} are thrown, default is <code>false</code> */
  private boolean failOnError = false;

  /**
   * Sets the remote ssh server hostname where the files are signed,
   * could not be <code>null</code>.
   *
   * @param host the remote ssh server hostname where the files are signed
   */
  public void setHost(String host) {
    this.host = host;
  }

  /**
   * Sets the remote ssh server port where the files are signed,
   * could not be <code>null</code>.
   *
   * @param port the remote ssh server port where the files are signed
   */
  public void setPort(String port) {
    this.port = port;
  }

  /**
   * Sets the login to the ssh server where the files are signed,
   * could not be <code>null</code>.
   *
   * @param username the login to the ssh server where the files are signed
   */
  public void setUsername(String username) {
    this.username = username;
  }

  /**
   * Sets the password to the ssh server where the files are signed,
   * could not be <code>null</code>.
   *
   * @param password the password to the ssh server where the files are signed
   */
  public void setPassword(String password) {
    this.password = password;
  }

  /**
   * Sets the remote file path on the remote ssh server where the files are signed,
   * could not be <code>null</code>.
   *
   * @param remoteDir the remote file path on the remote ssh server where the files are signed
   */
  public void setRemotedir(String remoteDir) {
    this.remoteDir = remoteDir;
  }

  /**
   * Set whether the remote directories are cleaned up, default is <code>false</code>.
   *
   * @param cleanup whether the remote directories are cleaned up
   */
  public void setCleanup(boolean cleanup) {
    this.cleanup = cleanup;
  }

  /**
   * Set whether existing remote files on the remote ssh server are overwritten, default is <code>false</code>.
   *
   * @param overwrite whether existing remote files on the remote ssh server are overwritten
   */
  public void setOverwrite(boolean overwrite) {
    this.overwrite = overwrite;
  }

  /**
   * Sets the codesign signing identity, could not be <code>null</code>.
   *
   * @param identity the codesign signing identity
   */
  public void setIdentity(String identity) {
    this.identity = identity;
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
   * Adds a file set of local files to sign remotely on the remote ssh server.
   *
   * @param set a fileset of local files to sign remotely on the remote ssh server
   */
  public void addConfiguredFileset(FileSet set) {
    if (set != null) {
      try {
        DirectoryScanner directoryScanner = set.getDirectoryScanner(getProject());
        File basedir = directoryScanner.getBasedir();
        String[] includedFiles = directoryScanner.getIncludedFiles();
        for (int i = 0; i < includedFiles.length; i++) {
          // Each included file is appended one at a time, so files from several filesets build up
          // in the order they were added. A filename that appears in two filesets is kept twice.
          files = (File[])ArrayUtils.append(files, new File(basedir, includedFiles[i]));
        }
      } catch (Exception e) {
        // When failOnError is false, an unreadable fileset is skipped without a message, and files
        // already appended from it stay in the list.
        if (failOnError) {
          throw new BuildException("Transfer files could not be accessed", getLocation());
        }
      }
    }
  }

  /**
   * Sign the files using the ssh server with the specified credentials.
   */
  public void execute() {
    // 22 is used whenever port is null, or when it fails to parse and failOnError is false.
    int portNumber = 22;

    // A null host is not rejected here; only blank values are. Without failOnError a blank value
    // goes on to the connection attempt.
    if (host != null && host.trim().length() == 0) {
      if (failOnError) {
        throw new BuildException("Property " + host + " is not valid", getLocation());
      }
    }

    if (port != null) {
      try {
        portNumber = Integer.parseInt(port);
      } catch (Exception e) {
        if (failOnError) {
          e.printStackTrace();
          throw new BuildException("Port " + port + " is not valid", getLocation());
        }
      }
    }

    if (username != null && username.trim().length() == 0) {
      if (failOnError) {
        throw new BuildException("Property " + username + " is not valid", getLocation());
      }
    }

    if (password != null && password.trim().length() == 0) {
      if (failOnError) {
        throw new BuildException("Property " + password + " is not valid", getLocation());
      }
    }

    if (remoteDir != null && remoteDir.trim().length() == 0) {
      if (failOnError) {
        throw new BuildException("Property " + remoteDir + " is not valid", getLocation());
      }
    }

    if (identity != null && identity.trim().length() == 0) {
      if (failOnError) {
        throw new BuildException("Property " + identity + " is not valid", getLocation());
      }
    }

    // An empty file list returns before any remote connection is made, so nothing is created on
    // the server.
    if (files.length == 0) {
      System.out.println("No transfer files specified, exiting");
      return;
    }

    try {
      DefaultFileSystemManager dfsm = (DefaultFileSystemManager)VFS.getManager();
      // The credentials are placed in the SFTP URI as user:password. Messages print the address
      // through getDisplayURIWithoutCredentials rather than the URI itself.
      VFSURI _remotedir = new VFSURI("sftp", username + ':' + password, host, portNumber, remoteDir, null, null);
      FileSystemOptions options = new FileSystemOptions();
      SftpFileSystemConfigBuilder sftpConfigBuilder = SftpFileSystemConfigBuilder.getInstance();

      //check host key against the known hosts
      sftpConfigBuilder.setStrictHostKeyChecking(options, "yes");
      //user dir is not root
      sftpConfigBuilder.setUserDirIsRoot(options, false);

      // Strict host key checking means the host must already be listed in the known hosts,
      // otherwise resolving fails and the outer catch reports a connection failure.
      FileObject _remotedirFile = dfsm.resolveFile(String.valueOf(_remotedir), options);
      // This is recorded before the directory is created so that cleanup only deletes a directory
      // this run made.
      boolean remoteDirExisted = VFSUtils.exists(_remotedirFile, false);

      if (!remoteDirExisted) {
        //create the directory on server
        try {
          _remotedirFile.createFolder();
        } catch (Exception e) {
          if (failOnError) {
            e.printStackTrace();
            throw new BuildException("Remote directory " + remoteDir + " could not be created", getLocation());
          }
        }

        //exists folder now?
        if (!VFSUtils.exists(_remotedirFile, false)) {
          // If the directory is still missing after creation was attempted, the task returns
          // quietly, even with failOnError, unless the create itself threw.
          System.out.println("Remote directory " + remoteDir + " does not exist");
          return;
        }
      }

      //start copying
      byte[] buffer = new byte[1024];
      File file = null;
      try {
        for (int i = 0; i < files.length; i++) {
          //get filename
          file = files[i];
          // The remote name is the local base name only. Two local files with the same name in
          // different directories therefore land on, and are signed as, the same remote file.
          String remoteFileName = remoteDir + (remoteDir.endsWith("/") ? files[i].getName() : '/' + files[i].getName());

          //create remote file
          VFSURI _tmpRemoteFile = new VFSURI("sftp", username + ':' + password, host, portNumber, remoteFileName, null, null);
          FileObject remoteFile = dfsm.resolveFile(String.valueOf(_tmpRemoteFile), options);

          //exist?
          if (VFSUtils.exists(remoteFile, false) && !overwrite) {
            System.out.println("Remote file " + VFSUtils.getDisplayURIWithoutCredentials(_tmpRemoteFile, null)
                + " does already exist, ignored (set overwrite=true)");
            // Without overwrite an existing remote file is left as it is, but it is still signed
            // and copied back by the later loops.
            continue;
          }

          //copy it
          OutputStream op = remoteFile.getContent().getOutputStream();
          InputStream ip = new FileInputStream(files[i]);
          System.out.println("Copying local file " + remoteFileName);
          int count;
          while ((count = ip.read(buffer)) != -1) {
            op.write(buffer, 0, count);
          }

          // Streams are closed only on success. If an exception is thrown mid copy, both streams
          // stay open and the remaining files are skipped.
          op.flush();
          op.close();
          ip.close();
        }
      } catch (Exception e) {
        if (failOnError) {
          e.printStackTrace();
          // The file field names the file being handled when the exception came up.
          throw new BuildException("Local file " + file + " could not be copied to server", getLocation());
        }
      }

      //run the remote sign command
      try {
        for (int i = 0; i < files.length; i++) {
          //get filename
          file = files[i];
          String remoteFileName = remoteDir + (remoteDir.endsWith("/") ? files[i].getName() : '/' + files[i].getName());
          // Each dollar sign is escaped with a backslash so that the remote shell inside double
          // quotes does not expand it as a variable. Other shell characters are not escaped.
          String _password = StringUtils.replaceAll(password, "([\\$])", "\\\\$");
          // The keychain is unlocked in the same exec call so that codesign, which runs next after
          // the semicolon, can reach the identity. -f replaces any existing signature.
          String command = "security unlock-keychain -p \"" + _password + "\" \"/Users/" + username + "/Library/Keychains/login.keychain\"" +
              ";codesign -v -s \"" + identity + "\" -f \"" + remoteFileName + "\"";

          System.out.println("Signing remote file " + remoteFileName);

          // Each file opens its own SSH session. A return code of -1 means the command could not
          // be run at all.
          int rc = runRemoteCommand(command, portNumber);
          if (rc != 0) {
            if (failOnError) {
              throw new BuildException("Remote file " + file + " could not be signed (missing certificate or invalid identity?)", getLocation());
            }
          }
        }
      } catch (Exception e) {
        if (failOnError) {
          e.printStackTrace();
          throw new BuildException("Remote file " + file + " could not be signed (missing certificate or invalid identity?)", getLocation());
        }
      }

      //copy signed files back
      try {
        for (int i = 0; i < files.length; i++) {
          //get filename
          file = files[i];
          String remoteFileName = remoteDir + (remoteDir.endsWith("/") ? files[i].getName() : '/' + files[i].getName());

          //remote file
          VFSURI _tmpRemoteFile = new VFSURI("sftp", username + ':' + password, host, portNumber, remoteFileName, null, null);
          FileObject remoteFile = dfsm.resolveFile(String.valueOf(_tmpRemoteFile), options);

          //exist at all?
          if (!VFSUtils.exists(remoteFile, false)) {
            System.out.println("Remote file " + VFSUtils.getDisplayURIWithoutCredentials(_tmpRemoteFile, null)
                + " does not exist, ignored");
            continue;
          }

          //copy it back
          InputStream ip = remoteFile.getContent().getInputStream();
          // The local file is overwritten in place with the signed remote copy.
          OutputStream op = new FileOutputStream(files[i]);
          System.out.println("Copying back signed remote file " + VFSUtils.getDisplayURIWithoutCredentials(_tmpRemoteFile, null));
          int count;
          while ((count = ip.read(buffer)) != -1) {
            op.write(buffer, 0, count);
          }

          op.flush();
          op.close();
          ip.close();
        }
      } catch (Exception e) {
        if (failOnError) {
          e.printStackTrace();
          throw new BuildException("Local file " + file + " could not be copied to server", getLocation());
        }
      }

      //delete remote directory again
      if (!remoteDirExisted && cleanup) {
        System.out.println("Deleting temporary remote directory " + remoteDir);
        try {
          _remotedirFile.delete();
        } catch (Exception e) {
          if (failOnError) {
            e.printStackTrace();
            throw new BuildException("Remote directory " + remoteDir + " could not be deleted", getLocation());
          }
        }

        //exists folder now?
        if (VFSUtils.exists(_remotedirFile, false)) {
          System.out.println("Remote directory " + remoteDir + " still exists");
        }
      }

      // The count is the total given, whether or not files were skipped or errors were swallowed.
      System.out.println("Successfully signed " + files.length + " file(s) remotely for OS X");
    } catch (Exception e) {
      if (failOnError) {
        e.printStackTrace();
        throw new BuildException("Connection to SSH server failed", getLocation());
      }
    }
  }

  /**
   * Runs a command as ssh exec on a remote ssh server and
   * prints its output to <code>System.out</code>.
   *
   * @param command the command to run
   * @param port the remote ssh server port to run the command on the server
   * @return the exit status of the command execution, -1 in case of errors
   */
  private int runRemoteCommand(String command, int port) {
    // Stays -1 if connecting fails or the channel never reports closed.
    int returncode=-1;
    try {
      JSch jsch = new JSch();
      // The known hosts file is only loaded when it exists. Together with StrictHostKeyChecking
      // yes, a host that is not listed is refused.
      File knownHosts = new File(System.getProperty("user.home"), ".ssh" + File.separator + "known_hosts");
      if (knownHosts.isFile()) {
        jsch.setKnownHosts(knownHosts.getAbsolutePath());
      }
      Session session = jsch.getSession(username, host, port);
      session.setPassword(password);

      //check key against the known hosts
      Properties props = new Properties();
      props.put("StrictHostKeyChecking", "yes");
      session.setConfig(props);

      //connect server
      session.connect();

      //create channel
      Channel channel=session.openChannel("exec");
      ((ChannelExec)channel).setCommand(command);

      //get streams
      channel.setInputStream(null);
      ((ChannelExec)channel).setErrStream(System.err, true);
      // The stream is obtained before connect so that no early output is missed.
      InputStream ip = channel.getInputStream();
      channel.connect();

      //print the output until the channel is closed, then read the exit status
      byte[] tmp=new byte[1024];
      // Output is polled about once a second until the channel closes. A command that never ends
      // blocks this loop forever.
      while (true) {
        while (ip.available()>0) {
          int i = ip.read(tmp, 0, 1024);
          if (i<0) break;
          System.out.print(new String(tmp, 0, i));
        }
        if (channel.isClosed()) {
          // Buffered output is drained before the exit status is read, so the trailing output is
          // not lost.
          if (ip.available() > 0) continue;
          returncode=channel.getExitStatus();
          //close all
          channel.disconnect();
          session.disconnect();
          break;
        }
        try {
          Thread.sleep(1000);
        } catch (Exception ee) {}
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return returncode;
  }

  /**
   * Main method for standalone testing.
   *
   * @param args not used
   */
  public static void main(String[] args) {
    OSXCodeSignTask t = new OSXCodeSignTask();

    //input detail
    t.setHost("codesign-host.example");
    t.setPort("22");
    t.setUsername("test");
    t.setPassword("PASSWORD_PLACEHOLDER");
    t.setRemotedir("/Users/test/codesign/battman");

    //input behavioral
    t.setCleanup(false);
    t.setOverwrite(true);
    t.setIdentity("example-signer");
    t.setFailOnError(true);

    //input files
    File dir=new File("L:\\lf\\battman\\dist\\prod\\installer");
    //only DMG files
    FileExtensionFilter extensionFilter = new FileExtensionFilter(new String[]{"dmg"}, "desc", true, "");
    // This assigns the field directly, bypassing the fileset scanning used under Ant.
    t.files = dir.listFiles(extensionFilter);

    //start signing
    t.execute();

    // Forces the JVM to end even if SSH or VFS threads are still running.
    System.exit(0);
  }
}
