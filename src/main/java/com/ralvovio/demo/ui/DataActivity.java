package com.ralvovio.demo.ui;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.MenuItem;

import androidx.annotation.StringRes;
import androidx.lifecycle.ViewModelProviders;

import com.ralvovio.demo.AppStore;
import com.ralvovio.demo.Navigator;
import com.ralvovio.presentation.vm.BaseViewModel;
import com.ralvovio.presentation.vm.Resource;

import java.lang.reflect.ParameterizedType;

/**
 * A screen about one item: it shows the item passed as extra "data" at once, then loads it by
 * extra "id" through its view model (the second type argument) and shows it again.
 */
public abstract class DataActivity<T extends Parcelable, VM extends BaseViewModel<T, ?>> extends ParentActivity {

    private T data;
    private VM viewModel;

    /** The item, or null until it is passed or loaded. */
    public T getData() {
        return data;
    }

    /** Shows the item in the views; called each time it arrives. */
    protected abstract void bindData();

    public boolean isBackEnabled() {
        return false;
    }

    @Override
    public void onActivityReady(Bundle savedInstanceState) {
        super.onActivityReady(savedInstanceState);
        initView(savedInstanceState);
    }

    @SuppressWarnings("unchecked")
    public void initView(Bundle savedInstanceState) {
        if (isBackEnabled() && getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        T extra = getIntent().getParcelableExtra("data");
        if (extra != null) {
            data = extra;
            bindData();
        }
        Class<VM> vmClass = (Class<VM>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[1];
        viewModel = ViewModelProviders.of(this).get(vmClass);
        viewModel.setView(this);
        viewModel.observerData(this, resource -> {
            if (resource instanceof Resource.Success) {
                T loaded = ((Resource.Success<T>) resource).getData();
                if (loaded != null) {
                    data = loaded;
                    bindData();
                }
            } else if (resource instanceof Resource.Failure) {
                showError(String.valueOf(((Resource.Failure<T>) resource).getThrowable().getMessage()));
            }
        });
        String id = getIntent().getStringExtra("id");
        if (id != null) {
            load(id);
        }
    }

    /** Every item view model loads by id through its get(id). */
    private void load(String id) {
        try {
            viewModel.getClass().getMethod("get", String.class).invoke(viewModel, id);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(viewModel.getClass().getName() + " has no get(id)", e);
        }
    }

    public void showStatus(@StringRes int message) {
        showToast(message);
    }

    /** Opens the sign-in screen when nobody is signed in. */
    public void checkLogin() {
        if (!AppStore.getInstance().isSignedIn()) {
            Navigator.INSTANCE.toSignIn(this);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (isBackEnabled() && item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
