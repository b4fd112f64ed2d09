/*
 * Lists the documents passed in the arguments; when one is tapped, it reports that document's id
 * to the host activity and closes. onCreate reads the width, height and document list.
 * onCreateView builds the RecyclerView, and the adapter routes item clicks back to onClick. The
 * host activity must implement IDialogFragment, because the result is delivered by casting context
 * to it.
 */
package ro.renvifen.lemonpos.dialog;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import ro.renvifen.lemonpos.R;
import ro.renvifen.lemonpos.adapter.ListaDocumenteAdapter;
import ro.renvifen.lemonpos.interf.IDialogFragment;
import ro.renvifen.lemonpos.model.DocumentDto;

public class DialogListaDocumente extends DialogFragment implements View.OnClickListener {
    /**
     * Request code sent with every result so the activity can tell this dialog's responses apart.
     */
    public final static int TAG= 147852;
    private ArrayList<DocumentDto> documente;
    private RecyclerView lista;
    private ListaDocumenteAdapter adapter;



    int width = 0;
    int height = 0;
    private Context context;
    Bundle bundle;

    /**
     * In landscape the window is height wide and 90% of width tall; in portrait it is width wide
     * and 80% of height tall, anchored at the bottom.
     */
    private void setSize() {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        int or = getResources().getConfiguration().orientation;
        if (or == Configuration.ORIENTATION_LANDSCAPE) {
            getDialog().getWindow().setLayout(height, (int) (width * 0.9));
        } else if (or == Configuration.ORIENTATION_PORTRAIT) {
            getDialog().getWindow().setLayout(width, (int) (height * 0.8));
        }
        WindowManager.LayoutParams wmlp = getDialog().getWindow().getAttributes();

        wmlp.gravity = Gravity.BOTTOM;
        getDialog().getWindow().setAttributes(wmlp);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setSize();
    }

    @Override
    public void onStart() {
        super.onStart();
        setSize();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        width = bundle.getInt("width");
        height = bundle.getInt("height");
        documente= bundle.getParcelableArrayList("documente");
        context= getActivity();
        // Back presses and outside touches do not close it; only the back button or picking a
        // document does.
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_lista_documente,container,false);
        initUI(view);
        // initUI must run first because setAdapters uses lista, and setEvents needs the adapter
        // that setAdapters creates.
        setAdapters();
        setEvents();
        context=getActivity();
        return view;

    }

    private void setAdapters(){
         adapter = new ListaDocumenteAdapter(documente,context);
        lista.setAdapter(adapter);
        lista.setLayoutManager(new LinearLayoutManager(context));
    }
    private void setEvents(){
        adapter.setOnItemClickListener(this);
    }
    private void initUI (View view){
        lista =view.findViewById(R.id.lista_documente);
        view.findViewById(R.id.back_button).setOnClickListener(v->dismiss());
    }

    @Override
    public void onClick(View v) {
        // The adapter keeps each row's ViewHolder as the clicked view's tag, and its document
        // supplies the id sent under the key "id".
        ListaDocumenteAdapter.ViewHolder holder =(ListaDocumenteAdapter.ViewHolder) v.getTag();
        Bundle result =new Bundle();
        result.putString("id",holder.document.id);
        ((IDialogFragment) context).onDialogResponse(TAG,result,0);

        dismiss();
    }
}
