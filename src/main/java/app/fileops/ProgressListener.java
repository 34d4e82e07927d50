package app.fileops;

interface ProgressListener {
	// bytesRead and contentLength are -1 if the size is unknown
	void onProgress(long bytesRead, long contentLength, float progress);
}
