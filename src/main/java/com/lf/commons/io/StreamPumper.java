package com.lf.commons.io;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.Charset;

/**
 * Thread for pumping lines of text from an input stream (e.g. stderr of a process) to
 * a print stream (e.g. stdout).<br>
 * <b>NOTE:</b> Use {@link #StreamPumper(InputStream, PrintStream, String)} in code.
 */
public class StreamPumper extends Thread
{
	private InputStream input;
	private PrintStream output;
	private String encoding;

	/**
	 * For JavaBeans use only.
	 * @exception InstantiationException If not in bean designtime
	 */
	public StreamPumper() throws InstantiationException
	{
		if(!java.beans.Beans.isDesignTime()) throw new InstantiationException("Do not use this constructor!");
	}
	
	/**
	 * @param _input The input
	 * @param _output The output
	 * @param enc The input encoding (<code>null</code> to use the platform default)
	 */
	public StreamPumper(InputStream _input, PrintStream _output, String enc)
	{
		// Both streams are required up front so run() never has to test them; a null fails here
		// instead of in the pumping thread.
		if(_input == null || _output == null) throw new NullPointerException();
		
		input = _input;
		output = _output;
		
		// The charset name is stored, not the Charset itself; an unknown name only fails in run(),
		// when the reader is created.
		encoding = enc != null ? enc : Charset.defaultCharset().name();
	}
	
	/**
	 * Pump the input text lines into the output stream.<br>
	 * This method is called when this thread's start method is invoked to start the thread.<br>
	 * Due to the fact that this method sleeps after each line read, this thread's priority should
	 * be lowered. 
	 */
	public void run()
	{	
		BufferedReader steamInBuffer = null;
		try
		{
			String msg;
			int sleepMillis = 10;
			// A bad encoding throws UnsupportedEncodingException, an IOException, so run() ends
			// quietly and the finally block still flushes the output.
			steamInBuffer = new BufferedReader(new InputStreamReader(input, encoding));
			while((msg = steamInBuffer.readLine()) != null)
			{
				output.println(msg);
				//As long as there is nothing to read, don't hurry... 
				try
				{
					// The pause comes after every line, so a burst of N lines takes at least N
					// times 10 ms to drain.
					sleep(sleepMillis);
				}
				catch(Exception e)
				{
					;//Ignore
				}
			}
		}
		catch(IOException ioe)
		{
			//Reading stopped, flushing and closing is done below
			return;
		}
		finally
		{
			try
			{
				// The flush comes before the close so text already printed still reaches the
				// output if closing the reader fails.
				output.flush();
				// Closing the reader also closes the input stream it wraps; the output print
				// stream stays open for its owner.
				if(steamInBuffer != null) steamInBuffer.close();				
			}
			catch(Exception e)
			{
				//Shall be ok.
			}
		}
	}
}
