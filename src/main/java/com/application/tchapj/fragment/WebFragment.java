package com.application.tchapj.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.application.tchapj.resource.DefaultRes;

/**
 * 资料: the H5 profile page of a resource (celebrity, media or talent) in a WebView.
 */
public class WebFragment extends Fragment {

    private WebView webView;

    /**
     * id: the resource id; type: the page kind the details screen asks for ("2" in its tabs).
     */
    public static WebFragment newInstance(String id, String type) {
        WebFragment fragment = new WebFragment();
        Bundle bundle = new Bundle();
        bundle.putString("ID", id);
        bundle.putString("TYPE", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        webView = new WebView(inflater.getContext());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Links open inside this view rather than in a browser.
        webView.setWebViewClient(new WebViewClient());
        String id = requireArguments().getString("ID");
        String type = requireArguments().getString("TYPE");
        webView.loadUrl(DefaultRes.H5_BAS_URL + "m/#/pages/resourceInfo/resourceInfo?id=" + id + "&type=" + type);
        return webView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    }
}
