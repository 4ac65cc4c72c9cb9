/*
 * Base Android fragment for an MVP setup. The first onCreateView calls initialize, which inflates
 * the layout, creates the presenter, attaches it to this fragment and the lifecycle, and wraps a
 * loading area in a CommonState. It then loads data at once, or defers loading until the fragment
 * is both prepared and visible; setUserVisibleHint feeds the same check. A DialogFactory on the
 * child fragment manager shows progress dialogs and keeps a dialog listener whose key is saved
 * with instance state. onDestroyView unbinds data and drops the factory, and the view-state
 * methods forward to mStateView when it is set.
 */
package com.ralbetec.android.mvp;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ralbetec.android.mvp.ifs.IBaseView;
import com.ralbetec.android.mvp.ifs.IFetchData;
import com.ralbetec.android.mvp.ifs.IPresenter;
import com.ralbetec.android.mvp.pageload.dialog.BaseDialogFragment;
import com.ralbetec.android.mvp.pageload.dialog.DialogFactory;
import com.ralbetec.android.mvp.pageload.state.CommonState;
import com.ralbetec.android.util.ToastUtil;
import com.ralbetec.jalnoren.network.bean.ErrorEntity;

public abstract class BaseFragment<P extends IPresenter<V>, V extends IBaseView>
    extends Fragment implements IFetchData, IBaseView {

  public static final String TAG = "BaseFragment";

  protected P mPresenter;
  protected View rootView;
  protected BaseMvpActivity mActivity;
  protected LayoutInflater mInflater;
  protected CommonState mStateView;
  protected DialogFactory mDialogFactory;
  /**
   * Mirrors the current user-visible hint.
   */
  protected boolean mIsVisible;
  /**
   * Set by initialize and cleared by the first lazy load, so loadData runs at most once per
   * initialize when loading is lazy.
   */
  protected boolean mIsPrepare;

  protected abstract void initDataBinding();

  protected abstract void unDataBinding();

  protected abstract P initPresenter();

  protected abstract int getLayoutId();

  /**
   * A positive id picks a child view for CommonState to wrap; zero or less wraps the whole
   * rootView and makes onCreateView return the state layout instead.
   */
  protected int setLoadingLayoutId() {
    return 0;
  }

  protected void bindEventListener() {

  }

  protected boolean isLazyLoad() {
    return true;
  }

  protected BaseMvpActivity getHoldingActivity() {
    return mActivity;
  }

  protected abstract void initView(View parentView, @Nullable Bundle savedInstanceState);

  @Override
  public abstract void loadData();

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // Throws ClassCastException if the host activity is not a BaseMvpActivity.
    mActivity = (BaseMvpActivity) getActivity();
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    // onCreate normally builds the factory; this covers a view recreated after onDestroyView set
    // it to null.
    if (mDialogFactory == null) {
      mDialogFactory = new DialogFactory(getChildFragmentManager(),savedInstanceState);
      mDialogFactory.restoreDialogListener(this);
    }
    if (rootView == null) {
      initialize(inflater, container, savedInstanceState);
    } else {
      // A kept rootView only needs rebinding, because onDestroyView called unDataBinding; the
      // presenter and state view are not rebuilt.
      initDataBinding();
    }
    if(setLoadingLayoutId()<=0){
      rootView = mStateView.getLoadLayout();
    }
    // A view that still has a parent cannot be added again, so a reused rootView is first detached
    // from its old container.
    ViewGroup parent = (ViewGroup) rootView.getParent();
    if (parent != null) {
      parent.removeView(rootView);
    }
    return rootView;
  }

  /**
   * 初始化
   */
  protected void initialize(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    mInflater = inflater;
    rootView = inflater.inflate(getLayoutId(), container, false);
    initDataBinding();
    mPresenter = initPresenter();
    if (mPresenter != null) {
      getLifecycle().addObserver(mPresenter);
      // Unchecked cast: it assumes the subclass implements V.
      mPresenter.attachView((V) BaseFragment.this);
    }
    initView(rootView, savedInstanceState);
    bindEventListener();

    // If the id is not found under rootView, the whole rootView is wrapped instead.
    if(setLoadingLayoutId()>0){
      View loadingLayout = rootView.findViewById(setLoadingLayoutId());
      if(loadingLayout!=null){
        mStateView = new CommonState(loadingLayout);
      }else {
        mStateView = new CommonState(rootView);
      }
    }else {
      mStateView = new CommonState(rootView);
    }
    if (isLazyLoad()) {
      mIsPrepare = true;
      // For example, a pager page created off-screen has the hint false, so loading waits until
      // setUserVisibleHint(true) reaches onVisible.
      mIsVisible = getUserVisibleHint();
      onLazyLoad();
    } else {
      loadData();
    }
  }

  protected void onInvisible() {

  }

  protected void onVisible() {
    onLazyLoad();
  }

  private void onLazyLoad() {
    // Clearing mIsPrepare first means that hint true, then false, then true again loads only once.
    if (mIsVisible & mIsPrepare) {
      mIsPrepare = false;
      loadData();
    }
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    // If this runs before initialize, mIsPrepare is still false, so nothing loads; initialize
    // reads the hint later.
    if (getUserVisibleHint()) {
      mIsVisible = true;
      onVisible();
    } else {
      mIsVisible = false;
      onInvisible();
    }
  }


  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mDialogFactory = new DialogFactory(getChildFragmentManager(),savedInstanceState);
    mDialogFactory.restoreDialogListener(this);
  }

  @Override
  public void onSaveInstanceState(@NonNull Bundle outState) {
    super.onSaveInstanceState(outState);
    if (mDialogFactory != null) {
      // Saving the key lets restoreDialogListener find the listener again after recreation.
      mDialogFactory.mListenerHolder.saveDialogListenerKey(outState);
    }
  }

  public BaseDialogFragment.BaseDialogListener getDialogListener() {
    if (mDialogFactory != null) {
      return mDialogFactory.mListenerHolder.getDialogListener();
    }
    return null;
  }

  public void clearDialogListener() {
    if (mDialogFactory != null) {
      mDialogFactory.mListenerHolder.setDialogListener(null);
    }
  }

  @Override
  public void showLoadingDialog(String msg) {
    if (mDialogFactory != null) {
      mDialogFactory.showProgressDialog(msg,true);
    }
  }

  @Override
  public void hideLoadingDialog() {
    if (mDialogFactory != null) {
      mDialogFactory.dismissProgressDialog();
    }
  }

  @Override
  public void showErr(ErrorEntity errorEntity) {
    // errorEntity must not be null.
    ToastUtil.showShortToast(mActivity, errorEntity.errMsg);
  }

  @Override
  public void showEmptyView(int type) {
    if (mStateView != null) {
      mStateView.showEmptyView(this,type);
    }
  }

  @Override
  public void showErrorView() {
    if (mStateView != null) {
      mStateView.showErrorView(this);
    }
  }

  @Override
  public void showErrorView(String msg) {
    if (mStateView != null) {
      mStateView.showErrorView(this);
    }
  }

  @Override
  public void showLoadingView() {
    if (mStateView != null) {
      mStateView.showLoadingView();
    }
  }

  @Override
  public void showContentView() {
    if (mStateView != null) {
      mStateView.showContentView();
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    unDataBinding();
    clearDialogListener();
    // Dialog calls are ignored from here until onCreateView builds a new factory.
    if (mDialogFactory != null) {
      mDialogFactory = null;
    }
  }

}
