package com.octo.android.robospice.e.a;

public interface b_2<RESULT> {

    public void a();

    public void a(RESULT result);

}
