/*
 * Wicket resource stream that fetches a stored binary file by its id through a datastore manager
 * and serves it from memory. The buffer field is set only during a getInputStream call, so close
 * has nothing left to release afterwards.
 */
package com.talbemex.wicket.component.resource;

import com.talbemex.datastore.binary.BinaryDataStoreManager;
import com.talbemex.datastore.binary.BinaryDataStoreManagerFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;

import org.apache.wicket.util.resource.AbstractResourceStream;
import org.apache.wicket.util.resource.ResourceStreamNotFoundException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FileResourceStream extends AbstractResourceStream implements Serializable {
	private static final Logger logger = LoggerFactory.getLogger(FileResourceStream.class);

	private static final long serialVersionUID = 1L;
	private String fileId;
	private ByteArrayOutputStream byteArrayOutputStream;

	public FileResourceStream(String fileId) {
		this.fileId = fileId;
	}

	/**
	 * Each call loads the whole file into memory. A failed fetch is thrown as
	 * ResourceStreamNotFoundException.
	 */
	@Override
	public InputStream getInputStream() throws ResourceStreamNotFoundException {
		// A new manager is created for every call.
		BinaryDataStoreManager binaryDataStoreManager = BinaryDataStoreManagerFactory.create();
		try {
			byteArrayOutputStream = new ByteArrayOutputStream();
			binaryDataStoreManager.get(fileId, byteArrayOutputStream);
			// The bytes are copied out before the finally block closes the buffer and clears the
			// field, so the returned stream stays readable.
			return new ByteArrayInputStream(byteArrayOutputStream.toByteArray());
		} catch (Exception e) {
			logger.error(e.getMessage());
			throw new ResourceStreamNotFoundException(e);
		} finally {
			try {
				byteArrayOutputStream.flush();
				byteArrayOutputStream.close();
			} catch (IOException e) {
				logger.error(e.getMessage());
			}
			byteArrayOutputStream = null;
		}
	}

	@Override
	public void close() {
		try {
			 // The field is null outside getInputStream, so close normally does nothing.
			 if(byteArrayOutputStream != null){
				 byteArrayOutputStream.close();
			 }
		} catch (IOException e) {
			logger.error(e.getMessage());
		}
	}


}
