/*
 * Shows one attachment row: the name, the size with a unit label, and a file-type icon chosen from
 * the extension of the attachment's file path. create inflates the inline attachment layout and
 * bind fills it, after which the adapter attaches its click handlers to attachmentView and
 * attachmentShareView.
 */
package pro.zensatro.zensatro.screens.program.attachment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.models.content.speech.SpeechAttachment;
import pro.zensatro.zensatro.screens.base.holders.BaseViewHolder;

public class SpeechAttachmentInlineHolder extends BaseViewHolder {

    @BindView(R.id.img_file_ext)
    ImageView imageViewFileExt;
    @BindView(R.id.attachment_view)
    View attachmentView;
    @BindView(R.id.attachment_name)
    TextView attachmentNameView;
    @BindView(R.id.attachment_size)
    TextView attachmentSizeView;
    @BindView(R.id.attachment_share)
    ImageView attachmentShareView;

    public SpeechAttachmentInlineHolder(View itemView) {
        super(itemView);
    }

    public void bind(SpeechAttachment item) {
        attachmentNameView.setText(item.getName());
        // The size value is printed as it is with a fixed unit label appended, and no conversion
        // happens here.
        attachmentSizeView.setText(item.getSize() + " Мб");
        // Takes the text after the last dot, lowercased, so "Slides.PPTX" gives "pptx". With no
        // dot, lastIndexOf returns -1 and the whole path is used. getFile must not return null.
        String fileExt = item.getFile().substring(item.getFile().lastIndexOf(".") + 1).toLowerCase();
        // Resets to the generic icon first, so a recycled row never keeps the previous item's icon
        // and an unknown extension such as "txt" falls back to it.
        imageViewFileExt.setImageResource(R.drawable.ic_empty_file_format);
        if ("pdf".equals(fileExt)) imageViewFileExt.setImageResource(R.drawable.ic_pdf_file_format);
        if ("png".equals(fileExt)) imageViewFileExt.setImageResource(R.drawable.ic_png_file_format);
        if ("jpg".equals(fileExt)) imageViewFileExt.setImageResource(R.drawable.ic_jpg_file_format);
        if ("pptx".equals(fileExt) || "ppt".equals(fileExt))
            imageViewFileExt.setImageResource(R.drawable.ic_ppt_presentation_file_format);
        if ("doc".equals(fileExt) || "docx".equals(fileExt))
            imageViewFileExt.setImageResource(R.drawable.ic_doc_file_format);
    }

    public static SpeechAttachmentInlineHolder create(ViewGroup parent) {
        return new SpeechAttachmentInlineHolder(generateView(parent,
                R.layout.item_list_speech_attachment_inline));
    }

}
