/*
 * Prepends a directory to PATH in the native process environment, which programs this process
 * starts then inherit.
 */
package eltemex;

import java.io.File;

import com.sun.jna.Platform;
import com.sun.jna.platform.unix.LibC;
import com.sun.jna.platform.win32.Kernel32;

/**
 * Sets the running process's environment, which the programs it starts inherit
 */
public class Setenv {
	public void changePath (String dir)
	{
		String path = dir + File.pathSeparator + System.getenv("PATH");
		// The overwrite flag 1 makes setenv replace an existing PATH.
		if (Platform.isWindows())
			Kernel32.INSTANCE.SetEnvironmentVariable("PATH", path);
		else
			LibC.INSTANCE.setenv("PATH", path, 1);
	}
}
