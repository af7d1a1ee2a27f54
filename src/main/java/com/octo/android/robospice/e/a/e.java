package com.octo.android.robospice.e.a;

public enum e {
	PENDING,
	READING_FROM_CACHE,
	LOADING_FROM_NETWORK,
	WRITING_TO_CACHE,
	COMPLETE
}
