package com.zallalor.planningpme.controller.interfaces;

/**
 * Two no-argument callbacks: a file was downloaded, or a file error occurred.
 */
public interface FileTaskListener {
	void onFileError();

	void onFileDownloaded();
}
