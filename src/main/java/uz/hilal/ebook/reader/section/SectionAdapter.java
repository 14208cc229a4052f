package uz.hilal.ebook.reader.section;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import uz.hilal.ebook.databinding.RowSectionBinding;
import uz.hilal.ebook.reader.GeneralArrayAdapter;

/**
 * The classic reader's table of contents (drawer list): one row_section row per section with its name and page
 * number. Names are transliterated unless the book language is "ru", as in the other adapters.
 */
public class SectionAdapter extends GeneralArrayAdapter<Section> {

    private final int resource;
    private final String lang;

    public SectionAdapter(Context context, int resource, List<Section> objects, String lang) {
        super(context, resource, objects);
        this.resource = resource;
        this.lang = lang;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        RowSectionBinding binding;
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(resource, parent, false);
            binding = RowSectionBinding.bind(view);
            view.setTag(binding);
        } else {
            binding = (RowSectionBinding) view.getTag();
        }
        Section section = getItem(position);
        if ("ru".equals(lang)) {
            binding.sectionName.setText(section.getName());
        } else {
            setTextViewText(section.getName(), binding.sectionName);
        }
        binding.SectionNumber.setText(section.getPageNumber());
        return view;
    }
}
