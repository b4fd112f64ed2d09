/*
 * Small file and app helpers: reading the installed version name, unpacking a gzip file, moving a
 * file into a folder, and making a random UUID string. They share no state and each works on its
 * own.
 */
package ro.renvifen.lemonpos.model;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;

public class UtilsClass
{

	public static class utils
	{

		/**
		 * Returns an empty string when the package manager cannot find this app's package.
		 */
		public static String VersionExe(Context context)
		{
			String versionName = "";
			PackageManager manager = context.getPackageManager();
			PackageInfo info = null;
			try
			{
				info = manager.getPackageInfo(context.getPackageName(), 0);
				versionName = info.versionName;
			}
			catch(PackageManager.NameNotFoundException e1)
			{
				e1.printStackTrace();
			}

			return versionName;
		}

	}


	/**
	 * Decompresses the gzip file FileToZIP into FileToUnZIP in 10000-byte blocks. Returns 1 on
	 * success and -1 on any IOException, which can leave a partly written output file.
	 */
	public static int ExtractZip(String FileToUnZIP, String FileToZIP)
	{

		try
		{
			try(FileOutputStream out = new FileOutputStream(FileToUnZIP);
				FileInputStream in = new FileInputStream(FileToZIP);
				GZIPInputStream gzin = new GZIPInputStream(in))
			{
				byte[] buffer = new byte[10000];
				int len;
				while((len = gzin.read(buffer)) > 0)
					out.write(buffer, 0, len);
			}
		}
		catch(IOException e)
		{
			return -1;
		}
		return 1;
	}

	/**
	 * Creates the destination folder when it is missing, then moves the file with File.renameTo;
	 * if either step fails, it throws an Exception carrying the path.
	 */
	public static void replaceFile(String sourcefile, String destinatiefile, String destinatiefolder) throws Exception
	{
		File dir = new File(destinatiefolder);
		if(!dir.exists())
			if(!dir.mkdirs())
				throw new Exception("Nu pot crea director:" + destinatiefolder);

		File vf = new File(sourcefile);
		File vf1 = new File(destinatiefolder, destinatiefile);

		if(!vf.renameTo(vf1))                                                              //Muta fisierul
			throw new Exception("Nu pot muta fisierul:" + sourcefile);
	}

	public static String UUID()
	{
		return java.util.UUID.randomUUID().toString();
	}

}
