/*
 * A file input whose markup id follows the component id or the template's id attribute. Its
 * accessors read the uploaded file through getFileUpload as a temp file, stream, bytes, client
 * name or size, and return null when an IOException occurs.
 */
package com.talbemex.wicket;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.apache.wicket.markup.html.form.upload.FileUploadField;
import org.apache.wicket.util.string.Strings;

public class FileUpload extends FileUploadField {
	private static final long serialVersionUID = 1L;

	public FileUpload(String id) {
		super(id);
		this.setMarkupId(id);
	}

	@Override
	protected void onBeforeRender() {
		super.onBeforeRender();
		if(!Strings.isEmpty(this.getMarkupAttributes().getString("id"))){
			this.setMarkupId(this.getMarkupAttributes().getString("id"));
		}
	}

	/**
	 * 一時ファイル取得
	 * 
	 * @return
	 */
	public File getFile() {
		try {
			// A write failure yields null rather than an exception, so callers must test the
			// result.
			return this.getFileUpload().writeToTempFile();
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * ファイル名取得
	 * 
	 * @return
	 */
	public String getFileName() {
		return this.getFileUpload().getClientFileName();
	}

	/**
	 * 入力ストリーム取得
	 * 
	 * @return
	 */
	public InputStream getInputStream() {
		try {
			// As with getFile, an IOException while opening the stream becomes null.
			return this.getFileUpload().getInputStream();
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * byte配列取得
	 * 
	 * @return
	 */
	public byte[] getBytes() {
		return this.getFileUpload().getBytes();
	}

	/**
	 * ファイルサイズ取得
	 * 
	 * @return
	 */
	public long getFileSize() {
		return this.getFileUpload().getSize();
	}

}
