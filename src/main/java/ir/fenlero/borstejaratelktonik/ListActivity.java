/*
 * Shows a list screen for the static model ML, which must be set before launching. ML.Text becomes
 * the title, and the rows Config.getUnHides returns for ML.e.ListRow fill the list through
 * RowAdapter.
 */
package ir.fenlero.borstejaratelktonik;

import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;

import com.SDTCOStyle.Layers.Model;

import java.util.ArrayList;
import java.util.List;

public class ListActivity extends SDTCOActivity {

	static List<Context> context = new ArrayList<Context>();
	public static Model ML ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		SetLayout(R.layout.activity_list);
		super.onCreate(savedInstanceState, true);


		context.add(this);

	
		
		setTitleSDTCO(ML.Text);
		ListView listView = findViewById(R.id.listView1);
		RowAdapter rowAddAdapter = new RowAdapter(this, Config.getUnHides(ML.e.ListRow), "");
		listView.setAdapter(rowAddAdapter);


	}
}
