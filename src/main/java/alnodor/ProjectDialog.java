package alnodor;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;

/**
 * Edits a project: shows its layout, and a click on a region opens the paint editor for that
 * region's page. A changed project is saved when the dialog closes. Without a project it edits a new paint.
 */
final class ProjectDialog extends SessionDialog implements ActionListener {
    private final GameSession session;
    private final Window frame;
    private final Project project;
    private final TileButton button;

    ProjectDialog(GameSession session, Window frame, Project project) {
        super(null, project == null ? "" : project.getTitle());
        this.session = session;
        this.frame = frame;
        this.project = project;
        if (project != null) {
            project.createPages();
            this.button = new TileButton(project);
            this.button.addActionListener(this);
            add(this.button);
        } else {
            // no project file: its one entry opens the paint editor on a new paint
            this.button = null;
            JButton paint = new JButton();
            paint.addActionListener(e -> new PaintEditorDialog(session, this, null).showDialog());
            add(paint);
        }
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosed(WindowEvent e) {
                save();
                // the editor's session ends with its window: the game no longer counts it as attached
                session.close();
            }
        });
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    }

    @Override
    public void open() {
        pack();
        setLocationRelativeTo(frame);
        setVisible(true);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        String key = button.getCurrentLabel();
        ThumbnailCell page = project.getPage(key);
        if (page == null)
            return;
        ThumbnailCell result = new PaintEditorDialog(session, this, page).showDialog();
        if (result != null) {
            project.putPage(key, result);
            project.setDirty(true);
            project.renderThumbnail();
            button.clearImage();
        }
    }

    private void save() {
        if (project != null && project.isDirty()) {
            project.saveFile();
            project.setDirty(false);
        }
    }
}
