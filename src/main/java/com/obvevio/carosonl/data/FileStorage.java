/*
 * Reads and writes one Java-serialized object in a file in the app's private storage, logging each
 * failure instead of throwing it.
 */
package com.obvevio.carosonl.data;

import android.content.Context;
import android.util.Log;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

public class FileStorage
    {
	public static Object loadObject(Context context,String fileName)
	    {
                // If the file is missing, corrupt or names an unknown class, the caller gets this
                // plain Object rather than null, so it must check the type before casting.
                Object obj=new Object();
                try (FileInputStream fis=context.openFileInput(fileName)) {
			ObjectInputStream ois=new ObjectInputStream(fis);
			obj=ois.readObject();
                    }
                catch(FileNotFoundException e)
                    {
			Log.i("FileStorage", e.toString());
                    }
                catch(StreamCorruptedException e)
                    {
                        Log.i("FileStorage", e.toString());
                    }
                catch(IOException e)
                    {
                        Log.i("FileStorage", e.toString());
                    }
                catch(ClassNotFoundException e)
                    {
                        Log.i("FileStorage", e.toString());
                    }
                return obj;
            }

	public static void saveObject(Context context,String fileName,Object obj)
	    {
		// MODE_PRIVATE overwrites any file with the same name, so each save keeps only the latest
		// object.
		try (FileOutputStream fos=context.openFileOutput(fileName, Context.MODE_PRIVATE)) {
                        ObjectOutputStream oos=new ObjectOutputStream(fos);
                        oos.writeObject(obj);
                        // Closing oos flushes its buffered bytes before the try block closes fos;
                        // an object that is not Serializable makes writeObject throw an
                        // IOException, which is only logged.
                        oos.close();
                    }
                catch(FileNotFoundException e)
                    {
                        Log.i("FileStorage", e.toString());
                    }
                catch(IOException e)
                    {
                        Log.i("FileStorage", e.toString());
                    }
                    
            }
    }
