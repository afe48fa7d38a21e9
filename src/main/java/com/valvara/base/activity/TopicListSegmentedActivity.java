/*
 * Shows all topics in one list split into sections, one per map entry, headed by the entry's key
 * with its string list as rows, and opens the chosen topic through ActivityTrafficController.
 * onCreation loads the name map and builds one ItemAdapter per section into a
 * SeparatedListAdapter, then loads the topics and their question ids. Each row finds its topic by
 * offsetting its position by the number of rows in earlier sections. It shows either a lock icon
 * when the topic has no questions or a pie-shaped progress meter with a percent label. The outer
 * fields percent, width and height carry values from getView into the ProgressMeter built right
 * after them.
 */
package com.valvara.base.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvara.base.layout.TopicListSegmentedLayout;
import com.valvara.base.provider.ActivityTrafficController;
import com.valvara.base.provider.DataHandler;
import com.valvara.base.util.AppGraphicUtils;
import com.valvara.base.util.UIUtils;
import com.valvara.base.util.ValvaraException;
import com.valvara.base.vo.ApplicationDetails;
import com.valvara.base.vo.BaseBundle;
import com.valvara.base.vo.Topic;
import com.valvara.widget.SeparatedListAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class TopicListSegmentedActivity extends BaseActivity {
   /**
    * Static, and overwritten with the label of whichever row was bound last.
    */
   public static TextView listItem;
   LinkedHashMap<String, ArrayList<String>> topicNamesWithSubtopicNames;
   ArrayList<Topic> topics;
   private SeparatedListAdapter adapter;
   public ListView listView;
   /**
    * Section counter and running row total, both only ever increased in setAdapter: counterValue
    * numbers sections from 1, and itemsCount holds the total rows up to the end of each section.
    */
   private int counterValue;
   private int itemsCount;
   /**
    * Written by getView just before a ProgressMeter is created, which copies it once in its field
    * initialiser.
    */
   int percent = 0;
   private int width, height;
   View percentView;

   AdapterView.OnItemClickListener listViewListener = new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
         // The raw position counts header rows too, so getTopic converts it into an index into
         // topics.
         Topic topic = getTopic(position);
         ActivityTrafficController.onTopicSelected(TopicListSegmentedActivity.this, topic);
      }
   };

   @Override
   protected void onCreation(Bundle savedInstanceState) {
      setLayout(new TopicListSegmentedLayout());
      try {
         // The section map must be ready before setAdapter walks it; topics are loaded afterwards,
         // since getView reads them only once the list starts drawing.
         topicNamesWithSubtopicNames = DataHandler.prepareTopicNamesAndSubTopicNames(this);
         setAdapter();

         refreshTopics();
         refreshQuestionIds();
      } catch (ValvaraException e) {
         e.handleMe(this);
      }
      // Runs after the try, even when a ValvaraException was handled above.
      listView.setAdapter(adapter);
      listView.setOnItemClickListener(listViewListener);
   }




   private void refreshQuestionIds() throws ValvaraException {
      DataHandler.setQuestionIdsFromTestStatistics(this, topics);
   }

   public void refreshTopics() throws ValvaraException {
      topics = DataHandler.prepareTopicsForCarousel(this);
   }

   protected void onRestart() {
      super.onRestart();
      try {
         refreshTopics();
         refreshQuestionIds();
      } catch (ValvaraException e) {
         e.handleMe(this);
      }
      // Only topics and question ids are reloaded; the section map and adapters stay as built, and
      // getView reads the refreshed topics on the redraw this triggers.
      adapter.notifyDataSetChanged();
   }

   // Maps a list position (including section headers) to the index of the topic
   private Topic getTopic(int selected) {
      // Each section spans its rows plus one header, and i counts headers up to and including the
      // current section. Example with sections of 2 and 3 rows: position 4 fails the first end of
      // 3, passes the second end of 7 with i at 2, and yields topic index 2. A position past every
      // section leaves index at 0.
      int index = 0, sectionEnd = 0;
      int i = 1;
      for (Map.Entry<String, ArrayList<String>> entry : topicNamesWithSubtopicNames.entrySet()) {
         sectionEnd = sectionEnd + entry.getValue().size() + 1;
         if (selected < sectionEnd) {
            index = selected - i;
            break;
         }
         i++;
      }
      return topics.get(index);
   }

   public Intent getIntentWithExtras(Activity activity, Class<?> cls, BaseBundle baseBundle) {
      Intent intent = new Intent(activity, cls);
      Bundle bundle = new Bundle();
      bundle.putSerializable("BUNDLE_KEY", baseBundle);
      intent.putExtras(bundle);
      return intent;
   }

   private void setAdapter() throws ValvaraException {
      adapter = new SeparatedListAdapter(this);

      int counter;
      for (Map.Entry<String, ArrayList<String>> entry : topicNamesWithSubtopicNames.entrySet()) {     // one section per topic with its subtopic names
         ArrayList<String> labels = new ArrayList<String>();
         labels.add(entry.getKey());
         ArrayList<String> subtopicNames = entry.getValue();
         String itemLabels[] = new String[subtopicNames.size()];

         // Example with sections of 2 and 3 rows: the first adapter gets counter 1 and itemCount
         // 2, the second counter 2 and itemCount 5.
         counter = ++counterValue;
         itemsCount = itemsCount + subtopicNames.size();
         adapter.addSection(entry.getKey(), new ItemAdapter(this, 0, subtopicNames.toArray(itemLabels), counter, itemsCount));
      }
   }

   class ProgressMeter extends View {
      /**
       * Sweep in degrees, copied once at construction from the shared percent: 50 percent gives
       * 180.
       */
      float currentPercent = percent * 3.6f;
      public ProgressMeter(Context context) {
         super(context);
      }

      @Override
      protected void onDraw(Canvas canvas) {
         int x = 0,y = 0;
         RectF rect = new RectF(x,y,width,height);
         Paint p = new Paint();
         p.setAntiAlias(true);

         p.setDither(true);
         p.setStrokeJoin(Paint.Join.ROUND);
         p.setStrokeCap(Paint.Cap.ROUND); // corners

         Bitmap bitmap = AppGraphicUtils.getProgressForeground(TopicListSegmentedActivity.this);
         // Scaled to the shared width and height, which getView copied from the meter's layout
         // params before creating this view.
         bitmap = Bitmap.createScaledBitmap(bitmap,width,height,true);
         BitmapShader bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP,Shader.TileMode.CLAMP);
         p.setShader(bitmapShader); // This will set the progress Icon
         if (currentPercent != 0) {
            // The arc starts at 0 degrees, the right-hand side, and sweeps clockwise; useCenter
            // true makes it a pie slice filled with the scaled bitmap through the shader.
            canvas.drawArc(rect, 0,currentPercent,true,p);
         }
      }
   }

   public class ItemAdapter extends ArrayAdapter<String> {
      private final Context context;
      private final String[] values;
      private final int counter;
      private final int itemCount;

      public ItemAdapter(Context context, int resource, String[] values, int counter, int itemCount) {
         super(context, resource, values);
         this.context = context;
         this.values = values;
         this.counter = counter;
         this.itemCount = itemCount;
      }

      @Override
      public View getView(int position, View convertView, ViewGroup parent) {
         if (convertView == null) {
            // The tag is cast to ViewHolder without a check, so every row the layout returns must
            // already carry one.
            convertView = ((TopicListSegmentedLayout) getBaseLayout()).topicListRow();
         }
         /**
          *   Setting the UI elements for the topics.....
          */

         ViewHolder viewHolder = (ViewHolder) convertView.getTag();
         viewHolder.label.setText(values[position]);
         listItem = viewHolder.label;
         // itemCount minus values.length is the number of rows in earlier sections. Example: a
         // second section of 3 rows after one of 2 gives 5 - 3 = 2, so its row 1 maps to topics
         // index 3. For the first section the offset is 0 anyway.
         Topic topic = topics.get(position);
         if (counter > 1) {
            topic = topics.get(position + itemCount - values.length);
         }

         if (ApplicationDetails.hasTopicScreenWithDescription() || ApplicationDetails.hasTopicScreenWithDescriptionAndIcon()) {
            viewHolder.description.setVisibility(View.VISIBLE);
            viewHolder.description.setText(topic.getDescription());
         }

         int totalQuestionCount = topic.getAllQuestionIds().size();
         // A topic with no question ids is shown as locked: the meter is cleared and holds only a
         // lock icon, 30 dp square, or 50 dp on big screens.
         if (totalQuestionCount == 0) { // SHOW LOCK ICON
            ViewGroup.LayoutParams params = viewHolder.progressMeter.getLayoutParams(); // on fly getting paramters of viewgroup
            width = params.width;
            height = params.height;

            ImageView imageView = new ImageView(context);
            int lockimageViewWidth, lockImageViewHeight;
            if (!UIUtils.isScreenLayoutSizeBig(context)) {
               lockimageViewWidth = UIUtils.convertDPToPixels(context.getResources().getDisplayMetrics(), 30);
               lockImageViewHeight = UIUtils.convertDPToPixels(context.getResources().getDisplayMetrics(), 30);
            } else {
               lockimageViewWidth = UIUtils.convertDPToPixels(context.getResources().getDisplayMetrics(), 50);
               lockImageViewHeight = UIUtils.convertDPToPixels(context.getResources().getDisplayMetrics(), 50);
            }
            viewHolder.progressMeter.removeAllViews();
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(lockimageViewWidth, lockImageViewHeight);
            layoutParams.setMargins(8, 4, 0, 0);
            imageView.setLayoutParams(layoutParams);
            imageView.setBackgroundDrawable(AppGraphicUtils.getLockIcon(TopicListSegmentedActivity.this));
            viewHolder.progressMeter.setBackgroundDrawable(null);
            viewHolder.progressMeter.addView(imageView);
         } else { // SHOW PROGRESS METER
            // Integer division truncates: 2 correct of 3 gives 66.
            percent = (topic.getCorrectQuestionIds().size() * 100) / totalQuestionCount;

            viewHolder.progressMeter.setBackgroundDrawable(AppGraphicUtils.getProgressBack(TopicListSegmentedActivity.this));
            viewHolder.progressMeter.removeAllViews();
            // set the width and the height
            if(percent > 0) {
               ViewGroup.LayoutParams params = viewHolder.progressMeter.getLayoutParams();
               width = params.width;
               height = params.height;
               percentView = new ProgressMeter(TopicListSegmentedActivity.this);
               viewHolder.progressMeter.removeAllViews();
               viewHolder.progressMeter.addView(percentView);
            }else{
               viewHolder.progressMeter.removeAllViews();
            }
            // Added after the pie, so in this RelativeLayout the label draws on top of it.
            viewHolder.progressMeter.addView(((TopicListSegmentedLayout) getBaseLayout()).setUpProgressTextView(percent));
         }
         return convertView;
      }
   }

   /**
    * Holds a row's views and is read back from the row's tag in getView.
    */
   public class ViewHolder{
      public TextView label;
      public TextView description;
      public RelativeLayout progressMeter;
      public TextView progressText;
      public int position;
   }

}
